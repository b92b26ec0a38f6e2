/*
 * Listens to data model status to track whether a fetch is running, and cancels fetching on every
 * data model in the viewer's input.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelStatusListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;

public class FetchController implements IDataModelStatusListener {

    private boolean fetching;

    private final IEditableDataModelViewer viewer;

    FetchController(IEditableDataModelViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void fetchFinished(boolean nextFetchPending) {
        // Stays true while another fetch is pending, so isFetching turns false only after the last
        // batch.
        fetching = nextFetchPending;
    }

    @Override
    public void fetchStarted() {
        fetching = true;
    }

    @Override
    public void statusChanged(String status, StatusMessageEventType type) {
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * Does not clear the flag itself. The flag changes only when fetchFinished is called back.
     */
    public void cancelFetching() {
        for (IDataModel dataModel : viewer.getInput().getDataModels()) {
            dataModel.cancelFetching();
        }
    }

}

/*
 * Base for viewer cells that sends focus requests back to the owning viewer with the cell itself
 * as argument, so subclasses only add cell data.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;

public abstract class AbstractDataModelViewerCell implements IDataModelViewerCell {

    /**
     * Owning viewer; focus calls it directly, so it must not be null.
     */
    private final IDataModelViewer viewer;

    public AbstractDataModelViewerCell(IDataModelViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void focus(boolean reveal) {
        viewer.focusCell(this, reveal);
    }

}

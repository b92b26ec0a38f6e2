/*
 * Shows server parameters as a key-value table built from the displayed dbo's PARAMETER
 * collection. Loading calls load on that collection; showing sets the collection as viewer input
 * and packs the columns. While loading, the viewer shows an empty collection. A listener attached
 * together with the input listeners reloads the load job on any collection event, and doRefresh
 * reloads the collection itself.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.postgre.model.PgParameter;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractKeyValuePart;
import com.raldaro.toad.ui.viewer.ViewerUtil;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;

public class PgServerParametersPart extends AbstractKeyValuePart {
    private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "PgParamatersViewer";
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.server.parameters.popup";
    
    @Override
    protected void createContent(Composite parent, ESelectionService selectionService) {
        super.createContent(parent, selectionService);
        // Done after super.createContent, because the viewer's table must exist before the menu is
        // registered on it.
        menuService.registerContextMenu(viewer.getTable(), POPUP_MENU_ID);
    }

    @Override protected void attachInputListeners() {
        super.attachInputListeners();
        getDbo().ifPresent(this::attachCollectionListener);
    }

    private void attachCollectionListener(IDbo dbo) {
        // Any collection event restarts the part's load job. A doRefresh therefore leads, through
        // the collection's events, to the job running again.
        ICollectionListener collectionListener = e -> this.loadJob.reload();
        getParametersCollection(dbo).addListener(collectionListener);
        // The removal is queued in disposeActions so the listener can be detached from the
        // collection later.
        disposeActions.add((Action) () -> getParametersCollection(dbo).removeListener(collectionListener));
    }

    @Override
    public void doRefresh() {
        // When there is no dbo, the Optional is empty and nothing is reloaded.
        getDbo().map(this::getParametersCollection).ifPresent(ILoadable::reload);
    }

    private IDboCollection<PgParameter> getParametersCollection(IDbo dbo) {
        return dbo.getCollection(ModelType.PARAMETER);
    }

    @Override
    protected void _loadData(IProgressMonitor monitor) {
        getDbo().map(this::getParametersCollection).ifPresent(ILoadable::load);
    }

    @Override
    protected void _showLoadingData() {
        // The table is emptied while data loads, so stale parameters are not shown.
        viewer.setInput(DboCollection.empty());
    }

    @Override
    protected String getFilterHistoryId() {
        return FILTER_HISTORY_DIALOG_SETTING_PATTERN;
    }

    @Override
    protected void _showData(ISelection newValue) {
        // When there is no dbo, the viewer input is left as it was.
        getDbo().ifPresent(this::showData);
    }

    private void showData(IDbo dbo) {
        viewer.setInput(getParametersCollection(dbo));
        ViewerUtil.packAllColumns(viewer.getTable(), -1);
    }
}

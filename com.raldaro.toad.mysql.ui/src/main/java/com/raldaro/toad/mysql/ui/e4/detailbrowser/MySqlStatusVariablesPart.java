/*
 * Shows the status variables of the current dbo in a key/value table with its own popup menu. The
 * collection is looked up on the dbo by the STATUS_VARIABLE model type. _loadData loads it,
 * _showLoadingData shows an empty collection meanwhile, and _showData sets it as viewer input and
 * packs the columns. A collection listener reloads through loadJob on any change and is detached
 * through disposeActions. Every step is skipped when getDbo() is empty.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.mysql.model.IMySqlStatusVariable;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractKeyValuePart;
import com.raldaro.toad.ui.viewer.ViewerUtil;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;

/**
 * A list of the MySQL status variables.
 */
public class MySqlStatusVariablesPart extends AbstractKeyValuePart {
    /**
     * Key under which this viewer's filter history is kept; it is returned by getFilterHistoryId.
     */
    private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "MySqlStatusVariablesViewer";
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.statusvariables.popup"; //$NON-NLS-1$

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createContent(Composite composite, ESelectionService selectionService) {
        super.createContent(composite, selectionService);

        // Attaches the status-variables popup menu, identified by POPUP_MENU_ID, to the viewer's
        // table.
        menuService.registerContextMenu(viewer.getTable(), POPUP_MENU_ID);
    }

    @Override
    protected void attachInputListeners() {
        super.attachInputListeners();
        // Nothing is attached when no dbo is present.
        getDbo().ifPresent(this::attachCollectionListener);
    }

    private void attachCollectionListener(IDbo dbo) {
        // Every collection event, whatever its kind, triggers a reload through loadJob.
        ICollectionListener listener = event -> loadJob.reload();
        getVariables(dbo).addListener(listener);
        // Removal is queued in disposeActions and fetches the collection again from the same dbo.
        // It only detaches the listener if that lookup returns the same collection object.
        disposeActions.add((Action) () -> getVariables(dbo).removeListener(listener));
    }

    public void doRefresh() {
        // Forces a reload of the collection, whereas _loadData only calls load.
        getDbo().map(this::getVariables).ifPresent(ILoadable::reload);
    }

    /** Gets the status variables as a collection of objects. */
    private IDboCollection<IMySqlStatusVariable> getVariables(IDbo dbo) {
        // The STATUS_VARIABLE model type selects which child collection of the dbo is returned.
        return dbo.getCollection(ModelType.STATUS_VARIABLE);
    }

    protected void _loadData(IProgressMonitor monitor) {
        getDbo().map(this::getVariables).ifPresent(ILoadable::load);
    }

    protected void _showLoadingData() {
        // An empty collection is shown while loading, so old rows do not stay on screen.
        viewer.setInput(DboCollection.empty());
    }

    protected String getFilterHistoryId() {
        return FILTER_HISTORY_DIALOG_SETTING_PATTERN;
    }

    protected void _showData(ISelection selection) {
        getDbo().ifPresent(this::showData);
    }

    private void showData(IDbo dbo) {
        viewer.setInput(getVariables(dbo));
        // After the input changes, the columns are resized to fit the new rows.
        ViewerUtil.packAllColumns(viewer.getTable(), -1);
    }
}

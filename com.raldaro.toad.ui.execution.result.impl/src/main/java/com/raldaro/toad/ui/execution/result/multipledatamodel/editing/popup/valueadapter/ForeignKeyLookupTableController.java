/*
 * Fills a foreign-key lookup table with the rows of an executed query and selects the row that
 * matches given values. setInput builds the data model and viewer input on the calling thread. It
 * then queues the content provider, the empty context menu, the input and the selection to run on
 * the UI thread. clearLookupTable empties the table at once, so it takes effect before any queued
 * update from a new query.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelInputFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerEmptyContextMenuProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.IDataModelProvidersFactory;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.util.Map;

public class ForeignKeyLookupTableController {

    private final IForeignKeyLookupTable lookupTable;
    private final DataModelInputFactory inputFactory;
    private final IDataModelFactory dataModelFactory;
    private final IDataModelProvidersFactory providersFactory;
    private final IEdgePreferences preferences;


    public ForeignKeyLookupTableController(IForeignKeyLookupTable lookupTable, DataModelInputFactory inputFactory, IDataModelFactory dataModelFactory,
                                           IDataModelProvidersFactory providersFactory, IEdgePreferences preferences) {
        this.lookupTable = lookupTable;
        this.inputFactory = inputFactory;
        this.dataModelFactory = dataModelFactory;
        this.providersFactory = providersFactory;
        this.preferences = preferences;
    }


    public void clearLookupTable() {
        lookupTable.removeAllItems();
        // Both the items and the input are reset, so no rows from the previous referenced table
        // stay visible while the next query runs.
        lookupTable.setInput(null);
    }


    public void setInput(IExecutionResult result, IQueryable queryable, Map<Integer, Object> valuesToSelect) {
        // The data model is created as an OTHER editing component, and its source is read from the
        // work log through a supplier rather than fixed now.
        IDataModel dataModel = dataModelFactory.createDataModel(EditingComponent.OTHER, result, queryable, () -> WorkLogManager.getInstance().getCurrentSource());
        IDataModelViewerInput input = inputFactory.createModel(dataModel);

        // Widget calls have to run on the UI thread. setInput is reached from executor callbacks,
        // which need not run on that thread, so the updates are queued.
        E4Services.getUISynchronize().asyncExec(() -> {
            // The popup may close before the queued work runs, and SWT throws when a disposed
            // control is used, so the update is dropped.
            if (lookupTable.getControl().isDisposed()) {
                return;
            }
            lookupTable.setContentProvider(providersFactory.createContentProvider(input, lookupTable, preferences));
            lookupTable.setContextMenuProvider(new DataModelViewerEmptyContextMenuProvider());
            lookupTable.setInput(input);
            // valuesToSelect is keyed by zero-based result column position, as the editor
            // controller builds it from its referenced-cell indexes.
            lookupTable.findAndSelect(valuesToSelect);
        });
    }
}

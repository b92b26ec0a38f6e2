/*
 * Holds the column lists, the statement executor, the model and provider factories and the
 * preferences that one result grid shares, and uses them to build a foreign-key popup editor on
 * each call. The lookup-table controller gets only the factories and preferences it needs to fill
 * the table. The editor controller gets the columns, the executor and the row's initial values,
 * and drives the lookup-table controller. Each call needs the popup's lookup table widget and the
 * edited row's cell values.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.execution.result.api.IStatementExecutor;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelInputFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.IDataModelProvidersFactory;

import java.util.List;
import java.util.Map;

public class ForeignKeyControllersFactory {

    /**
     * columns is the full result column list; a position in it is what the editor matches against
     * a cell's column index. editableColumns gives the table columns that foreign-key relations
     * refer to.
     */
    private final List<IResultSetColumn> columns;
    private final List<IEditableResultSetColumn> editableColumns;
    private final IStatementExecutor statementExecutor;
    private final DataModelInputFactory inputFactory;
    private final IDataModelFactory dataModelFactory;
    private final IDataModelProvidersFactory providersFactory;
    private final IEdgePreferences preferences;


    public ForeignKeyControllersFactory(List<IResultSetColumn> columns, List<IEditableResultSetColumn> editableColumns, IStatementExecutor statementExecutor,
                                        DataModelInputFactory inputFactory, IDataModelFactory dataModelFactory, IDataModelProvidersFactory providersFactory,
                                        IEdgePreferences preferences) {
        this.columns = columns;
        this.editableColumns = editableColumns;
        this.statementExecutor = statementExecutor;
        this.inputFactory = inputFactory;
        this.dataModelFactory = dataModelFactory;
        this.providersFactory = providersFactory;
        this.preferences = preferences;

    }


    /**
     * Each call builds a fresh lookup-table controller and editor controller; the editor registers
     * itself as an executor listener in its constructor and leaves the shared executor when the
     * lookup table is disposed.
     */
    public ForeignKeyPopupEditorController createPopupEditorController(IForeignKeyLookupTable lookupTable, Map<IDataModelCell, Object> initialValues) {
        // The lookup-table controller is built first because the editor controller needs it to
        // clear and refill the table when the chosen foreign key changes.
        ForeignKeyLookupTableController lookupTableController = new ForeignKeyLookupTableController(lookupTable, inputFactory, dataModelFactory, providersFactory, preferences);
        return new ForeignKeyPopupEditorController(lookupTableController, lookupTable, columns, editableColumns, statementExecutor, initialValues);
    }
}

/*
 * Links the row being edited to the table that its chosen foreign key references. Changing the key
 * clears the lookup table and queries the referenced table in the background through the shared
 * statement executor. When the executor reports a finished execution for that table, each result
 * column that a key relation references is mapped to the edited row's cell for the referring
 * column. The lookup-table controller then shows the rows and selects the one that matches the
 * current values. Choosing a row copies the referenced values into the map that getValues returns;
 * executionFinished relies on foreignKeyChanged having set the key first.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.result.api.IStatementExecutor;
import com.raldaro.toad.execution.result.api.IStatementExecutorListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.IForeignKey.Relation;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;
import com.raldaro.toad.util.logging.Logger;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ForeignKeyPopupEditorController implements IStatementExecutorListener {

    private static final Logger LOGGER = Logger.getLogger(ForeignKeyPopupEditorController.class);

    private final ForeignKeyLookupTableController lookupTableController;
    private final List<IResultSetColumn> columns;
    private final List<IEditableResultSetColumn> editableColumns;
    private final Map<IDataModelCell, Object> initialRowValues;
    /**
     * Maps each edited-row cell to the zero-based position of its referenced column in the latest
     * lookup result; it is rebuilt on every matching execution.
     */
    private final Map<IDataModelCell, Integer> referencedCellsIndexes = new HashMap<>();
    /**
     * Values chosen in the lookup table, keyed by edited-row cell; the map stays empty until the
     * user selects a row.
     */
    private final Map<IDataModelCell, Object> values = new HashMap<>();
    private final IStatementExecutor statementExecutor;

    /**
     * Set by foreignKeyChanged; executionFinished compares its referenced table with each finished
     * query to ignore results meant for others.
     */
    private IForeignKey selectedForeignKey;


    public ForeignKeyPopupEditorController(ForeignKeyLookupTableController lookupTableController,
                                           IForeignKeyLookupTable lookupTable,
                                           List<IResultSetColumn> columns,
                                           List<IEditableResultSetColumn> editableColumns,
                                           IStatementExecutor statementExecutor,
                                           Map<IDataModelCell, Object> initialRowValues) {
        this.lookupTableController = lookupTableController;
        this.columns = columns;
        this.editableColumns = editableColumns;
        this.statementExecutor = statementExecutor;
        this.initialRowValues = initialRowValues;
        lookupTable.addSelectionChangedListener(this::fkLookupTableSelectionChangedCallback);
        this.statementExecutor.addListener(this);
        // The executor is shared by the result's popups, so the listener leaves with this popup.
        lookupTable.getControl().addDisposeListener(e -> this.statementExecutor.removeListener(this));
    }


    private void fkLookupTableSelectionChangedCallback(SelectionChangedEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();

        // Rows arrive as lists of cells; an empty selection or any other kind of element leaves
        // the previous values untouched.
        if (selection.isEmpty() || !(selection.getFirstElement() instanceof List<?> row)) {
            return;
        }

        // Cleared first so that values from an earlier key don't linger; if no cells are
        // referenced, values stays empty.
        values.clear();

        for (Entry<IDataModelCell, Integer> reference : referencedCellsIndexes.entrySet()) {
            // For example, if referencedCellsIndexes maps the row's DEPT_ID cell to 0, the first
            // cell of the selected lookup row supplies that cell's value.
            IDataModelCell cell = (IDataModelCell) row.get(reference.getValue());
            values.put(reference.getKey(), cell.getValue());
        }
    }


    public void foreignKeyChanged(IForeignKey foreignKey) {
        // Clearing first keeps the old rows from showing while the referenced table is queried.
        lookupTableController.clearLookupTable();
        selectedForeignKey = foreignKey;
        statementExecutor.runInBackground(selectedForeignKey.getReferencedTable());
    }


    public void executionFinished(IQueryable queryable, IExecutionResult result) {
        // Several popups can listen on the same executor, so results for any other queryable are
        // dropped here.
        if (!queryable.equals(selectedForeignKey.getReferencedTable())) {
            return;
        }
        // The indexes must be rebuilt before getValuesToSelect, which turns row cells into column
        // positions through them.
        initializeReferencedCellIndexes(getResultSetColumnNames(result), selectedForeignKey);
        lookupTableController.setInput(result, queryable, getValuesToSelect());
    }


    private List<String> getResultSetColumnNames(IExecutionResult result) {
        List<String> out = new ArrayList<>();

        try {
            // An outcome that is not a result set, or a metadata failure, gives an empty list,
            // which leaves no referenced cells.
            if (result.isResultSet()) {
                ResultSet rs = result.get(ResultSet.class);
                ResultSetMetaData metadata = rs.getMetaData();

                // JDBC numbers columns from 1, so column i lands at list position i-1, which makes
                // the list zero-based like the lookup rows.
                for (int i = 1; i <= metadata.getColumnCount(); ++i) {
                    out.add(metadata.getColumnName(i));
                }
                return out;
            }
        } catch (SQLException e) {
            LOGGER.error(e);
        }

        return Collections.emptyList();
    }


    /**
     * Compares each result column name, case-sensitively, with every relation's referenced column
     * name. On a match it finds the editable column whose table column is the relation's referring
     * column, that column's position in columns, and the edited row's cell at that position.
     * Example: with columnNames [ID, NAME], relation DEPT_ID to ID, and DEPT_ID at position 3 of
     * columns, the cell whose column index is 3 maps to 0.
     */
    void initializeReferencedCellIndexes(List<String> columnNames, IForeignKey foreignKey) {
        referencedCellsIndexes.clear();

        for (int i = 0; i < columnNames.size(); ++i) {
            for (Relation rel : foreignKey.getRelations()) {
                String columnName = columnNames.get(i);
                if (rel.getReferencedColumn().getName().equals(columnName)) {
                    IEditableResultSetColumn rsColumn = editableColumns.stream()
                                                                       .filter(editableColumn -> editableColumn.getColumn().equals(rel.getColumn()))
                                                                       .findAny()
                                                                       .orElse(null);

                    // The position in the full column list is what cells carry as their column
                    // index, so it links the editable column to a cell.
                    int referringColumnIndex = columns.indexOf(rsColumn);

                    if (referringColumnIndex != -1) {
                        IDataModelCell cell = findDataModelCell(referringColumnIndex);
                        if (cell != null) {
                            referencedCellsIndexes.put(cell, i);
                        }
                    }
                }
            }
        }
    }


    /**
     * Scans the initial row's cells and returns the first one whose column index matches, or null
     * when the row has no cell at that index.
     */
    private IDataModelCell findDataModelCell(int modelCellIndex) {
        for (IDataModelCell cell : initialRowValues.keySet()) {
            if (cell.getColumnIndex() == modelCellIndex) {
                return cell;
            }
        }
        return null;
    }


    private Map<Integer, Object> getValuesToSelect() {
        // Before any lookup selection, the edited row's own values decide which row to highlight;
        // after one, the user's last choice is kept across re-queries.
        return values.isEmpty() ? getValuesToSelect(initialRowValues) : getValuesToSelect(values);
    }


    /**
     * Cells that have no referenced index are skipped, so only key columns take part in choosing
     * the row.
     */
    private Map<Integer, Object> getValuesToSelect(Map<IDataModelCell, Object> rowValues) {
        Map<Integer, Object> valuesToSelect = new HashMap<>();

        for (Entry<IDataModelCell, Object> valueEntry : rowValues.entrySet()) {
            Integer index = referencedCellsIndexes.get(valueEntry.getKey());

            if (index != null) {
                valuesToSelect.put(index, valueEntry.getValue());
            }
        }

        return valuesToSelect;
    }


    /**
     * Returns the field itself, not a copy, so its content changes with each lookup selection.
     */
    public Map<IDataModelCell, Object> getValues() {
        return values;
    }
}

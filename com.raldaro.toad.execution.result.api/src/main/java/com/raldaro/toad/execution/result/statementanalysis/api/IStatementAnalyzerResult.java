package com.raldaro.toad.execution.result.statementanalysis.api;

import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlColumn;

import java.util.List;

/**
 * Contains information about a SQL statement
 */
public interface IStatementAnalyzerResult {

    /**
     * Returns the row identification column offset in the columns list
     */
    int getColumnIndex(IResultSetColumn column);

    /**
     * Returns the definition of a result set column indexed by it's position
     */

    IResultSetColumn getColumnAt(int index);

    /**
     * Returns the column index of every ROWID column for this result set
     */
    List<Integer> getRowIdentificationColumnsIndexes();

    /**
     * Returns the columns that can be edited by the user
     */
    List<IEditableResultSetColumn> getEditableColumns();

    /**
     * Returns the column index of every editable column for this result set
     */
    List<Integer> getEditableColumnsIndexes();

    /**
     * Returns the source object or table if one was found
     */
    IQueryable getSource();

    /**
     * Gets representation of complete result set columns selected by the user
     */
    List<IResultSetColumn> getResultSetColumns();

    /**
     * Gets column information for the tables that were involved in the analysis
     */
    List<ISqlColumn> getDefinedColumns();

    /**
     * Returns the editable columns whose model columns accept null values.
     */
    List<IEditableResultSetColumn> getNullableEditableColumns();

    /**
     * Replaces optionally the columns from the analysis result, sets the rest as
     * editable
     */
    IStatementAnalyzerResult makeEditable(List<IResultSetColumn> nonEditableColumns);

    /**
     * Get all columns of the result set that are the row identification ones
     */
    List<IResultSetColumn> getRowIdentificationColumns();

    /**
     * Get columns that can be mapped to edit with its model column
     */
    List<IEditableResultSetColumn> getTableMappedResultSetColumns();

    /**
     * Returns the columns selected by the users in the select statement that comes from a table
     * NOTE: Should probably added columns aliases to columns
     */
    List<IResultSetColumn> getTableColumns();


}

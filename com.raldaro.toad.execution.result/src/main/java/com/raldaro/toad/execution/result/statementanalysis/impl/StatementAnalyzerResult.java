/*
 * Holds the result of analysing a statement's result-set columns: the full ordered column list,
 * the source queryable and the subsets derived from the list (editable, row-identifying, nullable,
 * table-mapped and table columns). The positions of the editable and row-identifying columns
 * within the full list are computed once in the constructor and cached. Instances are built
 * through StatementAnalyzerResultFactory, and makeEditable returns a new instance built the same
 * way instead of altering this one.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.select.ChangeEditableColumnStatusProcessor;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlColumn;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class StatementAnalyzerResult implements IStatementAnalyzerResult {

    private final IQueryable source;

    private final List<IResultSetColumn> resultSetColumns;
    private final List<IEditableResultSetColumn> editableColumns;
    private final List<IResultSetColumn> rowIdentificationColumns;

    /**
     * Positions in resultSetColumns, in the same order as the matching subset list, filled by
     * getOrderList at construction.
     */
    private final List<Integer> editableColumnsIndexes;
    private final List<Integer> rowIdentificationColumnsIndexes;
    private final List<IEditableResultSetColumn> nullableColumns;

    private final List<IEditableResultSetColumn> tableMappedResultSetColumns;

    /*
     * Contains the result set columns that are table columns of the select.
     */
    private final List<IResultSetColumn> tableColumns;

    /**
     * Stores the given lists without copying them, so the cached index lists match the lists'
     * contents only as they were at construction time.
     */
    StatementAnalyzerResult(IQueryable source,
            List<IResultSetColumn> resultSetColumns,
            List<IEditableResultSetColumn> editableColumns,
            List<IResultSetColumn> rowIdentificationColumns,
            List<IEditableResultSetColumn> nullableColumns,
            List<IEditableResultSetColumn> tableMappedResultSetColumns,
            List<IResultSetColumn> tableColumns) {
        this.source = source;
        this.resultSetColumns = resultSetColumns;
        this.editableColumns = editableColumns;
        this.nullableColumns = nullableColumns;
        this.tableMappedResultSetColumns = tableMappedResultSetColumns;
        this.rowIdentificationColumns = rowIdentificationColumns;
        this.editableColumnsIndexes = getOrderList(resultSetColumns, this.editableColumns);
        this.rowIdentificationColumnsIndexes = getOrderList(resultSetColumns, this.rowIdentificationColumns);

        this.tableColumns = tableColumns;
    }

    /**
     * Maps each element of list to its first position in sourceList using indexOf, which compares
     * with equals. For example, source [A, B, C] and list [C, A] give [2, 0]. An element absent
     * from sourceList maps to -1, and a null list yields an empty immutable list.
     */
    private static List<Integer> getOrderList(List<?> sourceList, List<?> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return list.stream().map(col -> sourceList.indexOf(col)).collect(Collectors.toList());
    }

    @Override
    public List<IEditableResultSetColumn> getEditableColumns() {
        return this.editableColumns;
    }

    @Override
    public int getColumnIndex(IResultSetColumn resultSetColumn) {
        return resultSetColumns.indexOf(resultSetColumn);
    }

    public IResultSetColumn getColumnAt(int columnIndex) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
        return resultSetColumns.get(columnIndex);
    }

    @Override
    public IQueryable getSource() {
        return this.source;
    }

    @Override
    public List<IResultSetColumn> getResultSetColumns() {
        return this.resultSetColumns;
    }

    public List<Integer> getEditableColumnsIndexes() {
        return this.editableColumnsIndexes;
    }

    @Override
    public List<Integer> getRowIdentificationColumnsIndexes() {
        return this.rowIdentificationColumnsIndexes;
    }

    /**
     * Unwraps the underlying SQL column of each editable-typed result-set column that has one,
     * keeping result-set order; columns of other types or without an underlying column are
     * skipped.
     */
    public List<ISqlColumn> getDefinedColumns() {
        return this.resultSetColumns.stream()
                .filter(rsColumn -> rsColumn instanceof IEditableResultSetColumn)
                .map(rsColumn -> (IEditableResultSetColumn) rsColumn)
                .filter(editableRsColumn -> editableRsColumn.getColumn() != null)
                .map(IEditableResultSetColumn::getColumn)
                .collect(Collectors.toList());
    }

    public List<IEditableResultSetColumn> getNullableEditableColumns() {
        return this.nullableColumns;
    }

    @Override
    public List<IResultSetColumn> getRowIdentificationColumns() {
        return this.rowIdentificationColumns;
    }

    @Override
    public IStatementAnalyzerResult makeEditable(List<IResultSetColumn> rowIdentificationColumns) {
        ChangeEditableColumnStatusProcessor processor = new ChangeEditableColumnStatusProcessor();
        List<IResultSetColumn> editableResultSetColumns = processor.changeEditable(resultSetColumns);

        // Row-identifying columns are carried over by position: each is looked up in
        // resultSetColumns, and the element at that same index in the changed list is taken, so
        // old index 1 picks element 1 of editableResultSetColumns. Each given column must be in
        // resultSetColumns, otherwise indexOf yields -1 and get(-1) throws
        // IndexOutOfBoundsException.
        List<IResultSetColumn> editableRowIdentificationColumns = rowIdentificationColumns.stream()
                .map(col -> resultSetColumns.indexOf(col))
                .map(index -> editableResultSetColumns.get(index))
                .collect(Collectors.toList());

        // A fresh factory recomputes every derived list and cached index from the changed columns.
        return new StatementAnalyzerResultFactory(source, editableResultSetColumns, editableRowIdentificationColumns).createStatementAnalyzerResult();
    }

    @Override
    public List<IEditableResultSetColumn> getTableMappedResultSetColumns() {
        return tableMappedResultSetColumns;
    }

    @Override
    public List<IResultSetColumn> getTableColumns() {
        return tableColumns;
    }
};

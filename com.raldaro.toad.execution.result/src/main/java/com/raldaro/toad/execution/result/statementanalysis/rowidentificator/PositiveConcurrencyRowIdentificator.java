/*
 * Identifies rows by every column of the source table, for the positive concurrency strategy.
 * exists needs a non-empty column list, all table columns mapped in the query, and
 * provider.hasComparableColumns(). existsPossible drops the mapping requirement.
 * getAllRowIdentificationColumns adds a new column object for each table column the query does not
 * select.
 */
package com.raldaro.toad.execution.result.statementanalysis.rowidentificator;

import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.execution.result.statementanalysis.select.EditableResultSetColumn;
import com.raldaro.toad.model.ISqlColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class PositiveConcurrencyRowIdentificator implements IQueryRowIdentificator {

	private final List<? extends ISqlColumn> tableColumns;
	private final SqlTableDetailsProvider provider;
	private final List<IEditableResultSetColumn> tableMappedColumns;
	
	public PositiveConcurrencyRowIdentificator(SqlTableDetailsProvider provider, List<? extends ISqlColumn> tableColumns, List<IEditableResultSetColumn> tableMappedColumns) {
		this.provider = provider;
		this.tableColumns = tableColumns;
		this.tableMappedColumns = tableMappedColumns;
	}

	@Override
	public boolean exists() {
		if (!tableColumns.isEmpty() &&
				containsAllSourceColumns() && provider.hasComparableColumns()) {
			
			return true;
		}
		return false;
	}

	@Override
	public boolean existsPossible() {
		// The query is ignored here: a non-empty table with comparable columns is enough.
		if (!tableColumns.isEmpty() && provider.hasComparableColumns()) {
			
			return true;
		}
		return false;
	}

	@Override
	public List<IResultSetColumn> getRowIdentificationColumns() {
		// Returns a copy of every mapped column without checking exists, so callers can change the
		// list without touching the field.
		return new ArrayList<>(tableMappedColumns);
	}

	@Override
	public List<IResultSetColumn> getAllRowIdentificationColumns() {
		// Result order is all mapped columns first, then the unmapped table columns in
		// tableColumns order; for example, table columns A, B, C with only B mapped give B, A, C.
		List<ISqlColumn> missingConstraintColumns = tableColumns.stream().filter(column -> isNotInQuery(column)).collect(Collectors.toList());
		
		List<IResultSetColumn> result = new ArrayList<>(tableMappedColumns);
		result.addAll(missingConstraintColumns.stream().map(this::createEditableResultSetColumn).collect(Collectors.toList()));
		return result;
	}

	private IEditableResultSetColumn createEditableResultSetColumn(ISqlColumn tableColumn) {
		return new EditableResultSetColumn(false, tableColumn, SelectItemType.TABLE_COLUMN, Collections.emptyList());
	}

	private boolean isNotInQuery(ISqlColumn constraintColumn) {
		// Matching uses ISqlColumn equals on the column each mapped column wraps.
		return !tableMappedColumns.stream()
				.map(IEditableResultSetColumn::getColumn)
				.anyMatch(tableColumn -> tableColumn.equals(constraintColumn));
	}
	
	private boolean containsAllSourceColumns() {
		// Duplicate mapped columns do no harm, since containsAll only needs each table column to
		// appear once.
		return tableMappedColumns.stream()
				.map(IEditableResultSetColumn::getColumn)
				.collect(Collectors.toList()).containsAll(tableColumns);
	}

	@Override
	public String getLabel() {
		return "Positive concurrency (all columns)";
	}
}

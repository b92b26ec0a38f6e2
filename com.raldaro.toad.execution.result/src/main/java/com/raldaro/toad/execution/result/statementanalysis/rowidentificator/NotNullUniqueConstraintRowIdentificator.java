/*
 * Identifies rows by the columns of a primary key or unique constraint whose columns are not
 * nullable. exists needs every constraint column to be mapped in the query, and existsPossible
 * only checks that the constraint is non-empty and not nullable. The column lists compare
 * ISqlColumn objects with equals and contains, so matching depends on equality in the column
 * model.
 */
package com.raldaro.toad.execution.result.statementanalysis.rowidentificator;

import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.execution.result.statementanalysis.select.EditableResultSetColumn;
import com.raldaro.toad.model.ISqlColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class NotNullUniqueConstraintRowIdentificator implements IQueryRowIdentificator {

	private final String constraintName;
	private final List<ISqlColumn> constraintColumns;
	private final List<IEditableResultSetColumn> tableMappedColumns;

	public NotNullUniqueConstraintRowIdentificator(String constraintName, List<ISqlColumn> constraintColumns, List<IEditableResultSetColumn> tableMappedColumns) {
		this.constraintName = constraintName;
		this.constraintColumns = constraintColumns;
		this.tableMappedColumns = tableMappedColumns;
	}

	@Override
	public boolean exists() {
		// An empty constraint never counts, and the set drops duplicate constraint columns before
		// the containment check.
		if (!constraintColumns.isEmpty() &&
				isUniqueNotNullKeyInQuery(constraintColumns.stream().collect(Collectors.toSet()))) {
			
			return true;
		}
		return false;
	}

	@Override
	public boolean existsPossible() {
		// The query is not consulted here, and because allMatch is true on an empty stream, the
		// isEmpty check is what rejects an empty constraint.
		if (constraintColumns.stream()
				.allMatch(x -> !x.isNullable()) && !constraintColumns.isEmpty()) {
			
			return true;
		}

		return false;
	}

	@Override
	public List<IResultSetColumn> getRowIdentificationColumns() {
		// The result is all or nothing: if even one constraint column is not mapped, the list is
		// empty. Otherwise the mapped columns are filtered, keep the order of tableMappedColumns,
		// and a constraint column mapped twice appears twice.
		if (tableMappedColumns.stream()
				.map(IEditableResultSetColumn::getColumn)
				.collect(Collectors.toList()).containsAll(constraintColumns)) {
			
			return tableMappedColumns.stream()
					.filter(this::isNotNullConstraintColumn)
					.collect(Collectors.toList());
		} else {
			return Collections.emptyList();
		}
	}

	private boolean isNotNullConstraintColumn(IEditableResultSetColumn rsColumn) {
		// Nullable columns are left out even when they belong to the constraint.
		if (!rsColumn.getColumn().isNullable() && constraintColumns.contains(rsColumn.getColumn())) {
			return true;
		}
		
		return false;
	}

	@Override
	public List<IResultSetColumn> getAllRowIdentificationColumns() {
		// Mapped non-null constraint columns come first. Constraint columns that the query does
		// not select are appended after them in constraint order, and their nullability is not
		// checked.
		List<IResultSetColumn> result = new ArrayList<>(tableMappedColumns.stream()
				.filter(this::isNotNullConstraintColumn)
				.collect(Collectors.toList()));
		/** add missing constraint columns to result */
		List<ISqlColumn> missingConstraintColumns = constraintColumns.stream().filter(this::isNotInQuery).collect(Collectors.toList());
		result.addAll(missingConstraintColumns.stream().map(this::createEditableResultSetColumn).collect(Collectors.toList()));
		return result;
	}

	private IEditableResultSetColumn createEditableResultSetColumn(ISqlColumn tableColumn) {
		// Builds a new TABLE_COLUMN column with the first flag false and an empty list, for a
		// constraint column that the query does not select.
		return new EditableResultSetColumn(false, tableColumn, SelectItemType.TABLE_COLUMN, Collections.emptyList());
	}

	private boolean isNotInQuery(ISqlColumn constraintColumn) {
		return tableMappedColumns.stream()
				.map(IEditableResultSetColumn::getColumn)
				.noneMatch(tableColumn -> tableColumn.equals(constraintColumn));
	}

	@Override
	public String getLabel() {
		return constraintName;
	}
	
	private boolean isUniqueNotNullKeyInQuery(Set<ISqlColumn> uniqueNotNullKeyColumns) {
		return tableMappedColumns.stream()
				.map(IEditableResultSetColumn::getColumn)
				.collect(Collectors.toList()).containsAll(uniqueNotNullKeyColumns);
	}
	
}

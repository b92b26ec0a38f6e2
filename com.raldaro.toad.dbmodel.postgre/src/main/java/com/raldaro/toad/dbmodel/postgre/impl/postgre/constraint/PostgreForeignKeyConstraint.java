/*
 * Extends the column-list constraint with the referenced table, the referenced columns, the match
 * type and the update and delete actions. The local columns and index parameters live in the
 * superclass; this class only adds the referenced side. getCopy first runs copyColumns for the
 * inherited state, then copies each field here, rebuilding the table reference and the enum
 * wrappers so the copy holds none of the same objects. Equality adds these five fields to the
 * superclass test, which already compares the local columns in order.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * FOREIGN KEY constraint; the referenced columns pair up by position with the local columns.
 */
public class PostgreForeignKeyConstraint extends PostgreConstraintWithColumns implements IPostgreForeignKeyConstraint {
	private static final long serialVersionUID = -5140318474325400342L;

	/**
	 * Final and returned live, so getReferencedColumns exposes the constraint's own list;
	 * setReferencedColumns refills it and treats null as empty.
	 */
	private final List<ComparableStringListItem> referencedColumns = new ArrayList<>();
	private DbObjectReference referencedTable;
	private EnumWrapper<MatchType> matchType;
	private EnumWrapper<OnDeleteUpdateAction> onUpdateAction;
	private EnumWrapper<OnDeleteUpdateAction> onDeleteAction;

	public PostgreForeignKeyConstraint(final String name, final IContainer container, final String tableName) {
		super(name, container, tableName);
	}

	@Override
	public List<ComparableStringListItem> getReferencedColumns() {
		return referencedColumns;
	}

	@Override
	public void setReferencedColumns(final List<ComparableStringListItem> columns) {
		referencedColumns.clear();
		if (columns != null) {
			referencedColumns.addAll(columns);
		}
	}

	@Override
	public void addReferencedColumn(final ComparableStringListItem column) {
		referencedColumns.add(column);
	}

	@Override
	public void removeReferencedColumn(final ComparableStringListItem column) {
		// Removes only the first equal item, and only from this list; the local column list is
		// left as it is.
		referencedColumns.remove(column);
	}

	@Override
	public void replaceReferencedColumn(final ComparableStringListItem oldColumn, final ComparableStringListItem newColumn) {
		// Uses the shared replace helper, so the new item takes the first equal item's position
		// and the pairing by position holds: replacing "id" in [id, code] with "uid" gives [uid,
		// code].
		replace(referencedColumns, oldColumn, newColumn);
	}

	@Override
	public DbObjectReference getReferencedTable() {
		return referencedTable;
	}

	@Override
	public void setReferencedTable(final DbObjectReference tableReference) {
		this.referencedTable = tableReference;
	}

	@Override
	public EnumWrapper<MatchType> getMatchType() {
		return matchType;
	}

	@Override
	public void setMatchType(final EnumWrapper<MatchType> matchType) {
		this.matchType = matchType;
	}

	@Override
	public EnumWrapper<OnDeleteUpdateAction> getOnUpdateAction() {
		return onUpdateAction;
	}

	@Override
	public void setOnUpdateAction(final EnumWrapper<OnDeleteUpdateAction> onUpdateAction) {
		this.onUpdateAction = onUpdateAction;
	}

	@Override
	public EnumWrapper<OnDeleteUpdateAction> getOnDeleteAction() {
		return onDeleteAction;
	}

	@Override
	public void setOnDeleteAction(final EnumWrapper<OnDeleteUpdateAction> onDeleteAction) {
		this.onDeleteAction = onDeleteAction;
	}

	@Override
	public PostgreForeignKeyConstraint getCopy() {
		// copyColumns already copies the local columns, the index parameters and the common state;
		// the referenced side follows.
		final PostgreForeignKeyConstraint copy = copyColumns(new PostgreForeignKeyConstraint(getName(), getContainer(), getTableName()));
		copy.setReferencedColumns(copyItems(referencedColumns));
		if (referencedTable != null) {
			// The reference is rebuilt from its name and container name rather than shared.
			copy.setReferencedTable(new DbObjectReference(referencedTable.getName(), referencedTable.getContainerName()));
		}
		if (matchType != null) {
			// Each wrapper is rebuilt around the same enum constant, and a null wrapper stays null
			// on the copy.
			copy.setMatchType(new EnumWrapper<>(matchType.getEnum()));
		}
		if (onUpdateAction != null) {
			copy.setOnUpdateAction(new EnumWrapper<>(onUpdateAction.getEnum()));
		}
		if (onDeleteAction != null) {
			copy.setOnDeleteAction(new EnumWrapper<>(onDeleteAction.getEnum()));
		}
		return copy;
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreForeignKeyConstraint;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PostgreForeignKeyConstraint) || !super.equals(obj)) {
			return false;
		}
		final PostgreForeignKeyConstraint other = (PostgreForeignKeyConstraint) obj;
		// Referenced columns are compared in order, so the same columns listed in another order
		// make two keys unequal.
		return Objects.equals(referencedColumns, other.referencedColumns) && Objects.equals(referencedTable, other.referencedTable)
				&& Objects.equals(matchType, other.matchType) && Objects.equals(onUpdateAction, other.onUpdateAction)
				&& Objects.equals(onDeleteAction, other.onDeleteAction);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), referencedColumns, referencedTable, matchType, onUpdateAction, onDeleteAction);
	}
}

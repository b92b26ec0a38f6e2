/*
 * Holds an ordered column list owned by the constraint plus optional index storage parameters. It
 * gives subclasses helpers to edit, replace and copy item lists. Subclasses call copyColumns from
 * getCopy; it copies the columns and the parameters, then the common state through copyCommon.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraintWithColumns;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Constraint over an ordered column list (primary key, unique, foreign key). The index storage
 * parameters are used by the key constraints that own an index.
 */
public abstract class PostgreConstraintWithColumns extends PostgreConstraint implements IPostgreConstraintWithColumns {
	private static final long serialVersionUID = -1935227465813297730L;

	/**
	 * Final and returned live by getColumns, so callers edit the constraint's own list; setColumns
	 * refills it instead of replacing it.
	 */
	private final List<ComparableStringListItem> columns = new ArrayList<>();

	private PostgreIndexStorageParameters indexParameters;

	public PostgreConstraintWithColumns(final String name, final IContainer container, final String tableName) {
		super(name, container, tableName);
	}

	@Override
	public List<ComparableStringListItem> getColumns() {
		return columns;
	}

	@Override
	public void setColumns(final List<ComparableStringListItem> columns) {
		this.columns.clear();
		// A null list clears the columns instead of failing.
		if (columns != null) {
			this.columns.addAll(columns);
		}
	}

	@Override
	public void addColumn(final ComparableStringListItem column) {
		columns.add(column);
	}

	@Override
	public void replaceColumn(final ComparableStringListItem oldColumn, final ComparableStringListItem newColumn) {
		replace(columns, oldColumn, newColumn);
	}

	@Override
	public void removeColumn(final ComparableStringListItem column) {
		// List.remove drops only the first item equal to the argument; a missing item changes
		// nothing.
		columns.remove(column);
	}

	/**
	 * Puts the new item at the old item's position; a list without the old item is left as is.
	 */
	static void replace(final List<ComparableStringListItem> list, final ComparableStringListItem oldItem, final ComparableStringListItem newItem) {
		// indexOf finds the first equal item, so with duplicates only the first is replaced: [a,
		// b, c] with b replaced by d gives [a, d, c].
		final int index = list.indexOf(oldItem);
		if (index >= 0) {
			list.set(index, newItem);
		}
	}

	static List<ComparableStringListItem> copyItems(final List<ComparableStringListItem> items) {
		final List<ComparableStringListItem> copy = new ArrayList<>();
		// Each copy is rebuilt from the item's name alone, so the new list shares no item with the
		// source.
		items.forEach(item -> copy.add(new ComparableStringListItem(item.getName())));
		return copy;
	}

	public void setIndexParameters(final PostgreIndexStorageParameters params) {
		this.indexParameters = params;
	}

	public Optional<PostgreIndexStorageParameters> getIndexParameters() {
		return Optional.ofNullable(indexParameters);
	}

	protected <T extends PostgreConstraintWithColumns> T copyColumns(final T copy) {
		copy.setColumns(copyItems(columns));
		// Parameters are copied through their getCopy only when present; absent parameters stay
		// null on the copy.
		getIndexParameters().ifPresent(params -> copy.setIndexParameters(params.getCopy()));
		return copyCommon(copy);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PostgreConstraintWithColumns) || !super.equals(obj)) {
			return false;
		}
		final PostgreConstraintWithColumns other = (PostgreConstraintWithColumns) obj;
		// Column order counts, since list equality compares position by position.
		return Objects.equals(columns, other.columns) && Objects.equals(indexParameters, other.indexParameters);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), columns, indexParameters);
	}
}

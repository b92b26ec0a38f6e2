/*
 * Describes a foreign key constraint. The constraint name, owning table, container, referenced
 * table with its owner, and both column lists are fixed and required non-null in the constructor.
 * Deferrability, initial state and the ON DELETE and ON UPDATE actions are optional and set
 * through chained calls. build() creates a PostgreForeignKeyConstraint, turns each column name
 * into a ComparableStringListItem, and wraps each optional enum only when it is present.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreForeignKeyConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreForeignKeyConstraint;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

class PostgreForeignKeyConstraintBuilder implements IPostgreForeignKeyConstraintBuilder {

	private final String tableName;

	private final IContainer container;

	private final String name;

	private final String referencedTableName;

	private final String referenceTableOwner;

	/**
	 * Kept by reference, so changes the caller makes to either column list before build() show up
	 * in the built constraint.
	 */
	private final List<String> referenceColumns;

	private final List<String> columns;

	/**
	 * Stays empty until the matching setter is called; while empty, build() leaves the
	 * constraint's own value untouched.
	 */
	private Optional<Deferrable.DeferrableEnum> deferrable = Optional.empty();

	private Optional<Initially.InitiallyEnum> initially = Optional.empty();

	private Optional<IPostgreForeignKeyConstraint.OnDeleteUpdateAction> onDelete = Optional.empty();

	private Optional<IPostgreForeignKeyConstraint.OnDeleteUpdateAction> onUpdate = Optional.empty();

	PostgreForeignKeyConstraintBuilder(String name, String tableName, IContainer container, String referencedTableName,
			String referenceTableOwner, List<String> columns, List<String> referenceColumns) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(tableName);
		Objects.requireNonNull(container);
		Objects.requireNonNull(referencedTableName);
		Objects.requireNonNull(referenceTableOwner);
		Objects.requireNonNull(columns);
		Objects.requireNonNull(referenceColumns);
		this.tableName = tableName;
		this.container = container;
		this.name = name;
		this.referencedTableName = referencedTableName;
		this.referenceTableOwner = referenceTableOwner;
		this.columns = columns;
		this.referenceColumns = referenceColumns;
	}

	@Override
	public IPostgreForeignKeyConstraint build() {
		PostgreForeignKeyConstraint constraint = new PostgreForeignKeyConstraint(name, container, tableName);
		// The referenced table is recorded as a name-and-owner reference, not as a table object.
		constraint.setReferencedTable(new DbObjectReference(referencedTableName, referenceTableOwner));
		constraint.setReferencedColumns(referenceColumns.stream().map(ComparableStringListItem::new)
				.collect(Collectors.toList()));
		constraint.setColumns(columns.stream().map(ComparableStringListItem::new).collect(Collectors.toList()));
		// A null given to deferrable(), initially(), onDelete() or onUpdate() becomes an empty
		// Optional, which clears an earlier choice instead of storing null.
		deferrable.ifPresent(de -> constraint.setDeferrable(new Deferrable(de)));
		initially.ifPresent(ie -> constraint.setInitialState(new Initially(ie)));
		onDelete.ifPresent(action -> constraint.setOnDeleteAction(new EnumWrapper<>(action)));
		onUpdate.ifPresent(action -> constraint.setOnUpdateAction(new EnumWrapper<>(action)));
		return constraint;
	}

	@Override
	public IPostgreForeignKeyConstraintBuilder deferrable(Deferrable.DeferrableEnum de) {
		this.deferrable = Optional.ofNullable(de);
		return this;
	}

	@Override
	public IPostgreForeignKeyConstraintBuilder initially(Initially.InitiallyEnum ie) {
		this.initially = Optional.ofNullable(ie);
		return this;
	}

	@Override
	public IPostgreForeignKeyConstraintBuilder onDelete(IPostgreForeignKeyConstraint.OnDeleteUpdateAction action) {
		this.onDelete = Optional.ofNullable(action);
		return this;
	}

	@Override
	public IPostgreForeignKeyConstraintBuilder onUpdate(IPostgreForeignKeyConstraint.OnDeleteUpdateAction action) {
		this.onUpdate = Optional.ofNullable(action);
		return this;
	}
}

/*
 * Keeps the state every table constraint shares, copies it onto subclass copies, dispatches
 * visitors and defines the equality that subclasses build on. Each subclass builds its own copy in
 * getCopy and passes it through copyCommon, so the shared fields are copied in one place. Equality
 * calls canEqual on the other object, which keeps sibling subclasses with identical common state
 * unequal.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ICPostgreConstraintVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;

import java.util.Objects;
import java.util.Optional;

/**
 * Common state of the table constraints: owning table by name, deferrability, initial state and
 * comment. The full name is "table.constraint", the key under which loaders and initializers
 * match a constraint with its table.
 */
public abstract class PostgreConstraint extends ContainedDbObject implements IPostgreConstraint {
	private static final long serialVersionUID = 2187655124981062532L;

	private String tableName;
	private Deferrable deferrable;
	private Initially initialState;
	private String comment;

	public PostgreConstraint(final String name, final IContainer container, final String tableName) {
		// Every subclass is typed CONSTRAINT here; the kind of constraint is told apart by class,
		// not by this type.
		super(name, container, DatabaseObjectType.CONSTRAINT);
		this.tableName = tableName;
	}

	@Override
	public String getFullName() {
		// String.valueOf keeps a null table name from throwing: table "orders" with constraint
		// "orders_pkey" gives "orders.orders_pkey", and a null table gives "null.orders_pkey".
		return new StringBuilder(String.valueOf(tableName)).append(".").append(getName()).toString();
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	@Override
	public Deferrable getDeferrable() {
		return deferrable;
	}

	@Override
	public void setDeferrable(final Deferrable deferrable) {
		this.deferrable = deferrable;
	}

	@Override
	public Initially getInitialState() {
		return initialState;
	}

	@Override
	public void setInitialState(final Initially initialState) {
		this.initialState = initialState;
	}

	@Override
	public Optional<String> getComment() {
		return Optional.ofNullable(comment);
	}

	@Override
	public void setComment(final String comment) {
		this.comment = comment;
	}

	@Override
	public abstract PostgreConstraint getCopy();

	/**
	 * Copies the common state onto a copy built by a subclass; the enum wrappers are rebuilt so
	 * the copy shares none of them.
	 */
	protected <T extends PostgreConstraint> T copyCommon(final T copy) {
		// A null field is skipped, leaving the copy's field null as its constructor left it.
		if (deferrable != null) {
			copy.setDeferrable(new Deferrable(deferrable.getEnum()));
		}
		if (initialState != null) {
			copy.setInitialState(new Initially(initialState.getEnum()));
		}
		copy.setComment(comment);
		return copy;
	}

	@Override
	public void accept(final ICObjectVisitor visitor) {
		// A Postgre-specific visitor gets its own visit overload, and any other visitor gets the
		// generic one, so both kinds can walk constraints.
		if (visitor instanceof ICPostgreConstraintVisitor) {
			((ICPostgreConstraintVisitor) visitor).visit(this);
		} else {
			visitor.visit(this);
		}
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreConstraint;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PostgreConstraint) || !super.equals(obj)) {
			return false;
		}
		final PostgreConstraint other = (PostgreConstraint) obj;
		// Calling canEqual on the other side matters for subclasses that inherit this equals: a
		// primary key and a unique constraint with the same name, table, columns and state fail
		// here, because PostgreUniqueConstraint.canEqual rejects a primary key.
		return other.canEqual(this) && Objects.equals(tableName, other.tableName) && Objects.equals(deferrable, other.deferrable)
				&& Objects.equals(initialState, other.initialState) && Objects.equals(comment, other.comment);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), tableName, deferrable, initialState, comment);
	}
}

/*
 * Adds the check expression and the NO INHERIT flag to the common constraint state, and folds both
 * into copying, equality and hashing.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;

import java.util.Objects;

/**
 * CHECK constraint: the expression without the surrounding "CHECK (...)" and the NO INHERIT flag.
 */
public class PostgreCheckConstraint extends PostgreConstraint implements IPostgreCheckConstraint {
	private static final long serialVersionUID = -4511836393330727813L;

	private String expression;
	/**
	 * A Boolean rather than a boolean, so null is kept apart from false and compared as its own
	 * value.
	 */
	private Boolean noInherit;

	public PostgreCheckConstraint(final String name, final IContainer container, final String tableName) {
		super(name, container, tableName);
	}

	@Override
	public String getExpression() {
		return expression;
	}

	@Override
	public void setExpression(final String expression) {
		this.expression = expression;
	}

	@Override
	public Boolean isNoInherit() {
		return noInherit;
	}

	@Override
	public void setIsNoInherit(final Boolean noInherit) {
		this.noInherit = noInherit;
	}

	@Override
	public PostgreCheckConstraint getCopy() {
		// copyCommon rebuilds the deferrability and initial-state wrappers and copies the comment;
		// the two check fields are set after it.
		final PostgreCheckConstraint copy = copyCommon(new PostgreCheckConstraint(getName(), getContainer(), getTableName()));
		copy.setExpression(expression);
		copy.setIsNoInherit(noInherit);
		return copy;
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreCheckConstraint;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// The superclass test covers the table name, deferrability, initial state, comment and
		// canEqual, so only the two check fields remain to compare here.
		if (!(obj instanceof PostgreCheckConstraint) || !super.equals(obj)) {
			return false;
		}
		final PostgreCheckConstraint other = (PostgreCheckConstraint) obj;
		return Objects.equals(expression, other.expression) && Objects.equals(noInherit, other.noInherit);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares, on top of the superclass hash.
		return Objects.hash(super.hashCode(), expression, noInherit);
	}
}

/*
 * Immutable value naming a referenced table by schema and name, with equality and hash over both
 * parts.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.util.Objects;

/**
 * FROM clause of a constraint trigger: the table referenced by the constraint, by schema and name.
 */
public class RefTableClause extends AbstractModelClause {
	private static final long serialVersionUID = 5243702869893950114L;

	private final String schema;
	private final String name;

	public RefTableClause(final String schema, final String name) {
		this.schema = schema;
		this.name = name;
	}

	/**
	 * Copies both fields; since they are final Strings, the copy and the source can never diverge.
	 */
	public RefTableClause(final RefTableClause other) {
		this(other.schema, other.name);
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof RefTableClause)) {
			return false;
		}
		final RefTableClause other = (RefTableClause) obj;
		// Either part may be null; two clauses are equal only when schema and name each match, so
		// the same table name in two schemas stays distinct.
		return Objects.equals(schema, other.schema) && Objects.equals(name, other.name);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(schema, name);
	}
}

package com.raldaro.toad.execution.result.postgre.modifier;

import com.raldaro.toad.execution.result.modifier.DefaultStatementPatternProvider;

/**
 * This class provides the query patterns for each of the database operations.
 * Here we set the query patterns to return the ctid of the affected row in the result set
 *
 */
public class PostgreStatementPatternProvider extends DefaultStatementPatternProvider {
	// - %1$s --> table name
	// - %2$s --> column names
	// - %3$s --> value parameters
	private static final String INSERT_COMMAND_PATTERN_PG = "INSERT INTO %1$s %2$s VALUES ( %3$s ) RETURNING CTID";

	// - %1$s --> table name
	// - %2$s --> SET clause
	// - %3$s --> WHERE clause
	private static final String UPDATE_COMMAND_PATTERN_PG = "UPDATE %1$s SET %2$s WHERE CTID IN (SELECT CTID FROM %1$s WHERE %3$s LIMIT 1) RETURNING CTID";

	// - %1$s --> table name
	// - %2$s --> WHERE clause
	private static final String DELETE_COMMAND_PATTERN_PG = "DELETE FROM %1$s WHERE CTID IN (SELECT CTID FROM %1$s WHERE %2$s LIMIT 1)";

	/**
	 * The insert must return CTID because the command executor reads exactly that column from the
	 * result.
	 */
	public String getInsertStatementPattern() {
		return INSERT_COMMAND_PATTERN_PG;
	}

	/**
	 * The subquery with LIMIT 1 makes sure at most one row changes even when the WHERE clause
	 * matches duplicates, which a table without a unique key can have.
	 */
	public String getUpdateStatementPattern() {
		return UPDATE_COMMAND_PATTERN_PG;
	}

	/**
	 * Uses the same single-row CTID subquery as the update, so duplicate rows lose only one copy.
	 */
	public String getDeleteStatementPattern() {
		return DELETE_COMMAND_PATTERN_PG;
	}
}

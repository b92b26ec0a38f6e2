/*
 * Supplies a fixed MySQL script that reads the last auto-increment id generated on the connection.
 */
package com.raldaro.toad.execution.result.modifier.impl.command.builder;

import com.raldaro.toad.execution.result.modifier.command.builder.AbstractCommandBuilder;

import java.util.Collections;

public class MySqlLastAutoIncrementCommandBuilder extends AbstractCommandBuilder {

	/**
	 * The LAST_ID alias must match the column name MySqlAutoIncrementCommandExecutor reads.
	 */
	private static final String LAST_INSERT_ID_QUERY = "SELECT LAST_INSERT_ID() AS LAST_ID";

	public MySqlLastAutoIncrementCommandBuilder() {
		// The script is constant, so nothing is passed to the base class beyond an empty map and
		// null.
		super(Collections.emptyMap(), null);
	}

	@Override
	protected String createScript() {
		return LAST_INSERT_ID_QUERY;
	}
}

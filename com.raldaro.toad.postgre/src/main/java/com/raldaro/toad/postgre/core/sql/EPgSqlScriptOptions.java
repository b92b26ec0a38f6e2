/*
 * Maps each PostgreSQL object kind that can be scripted to a fixed array of SqlScriptOption
 * entries, each pairing an option type with a boolean flag. Each constant builds its array once,
 * when the enum is initialized, and getOptions hands out that same array to every caller. Kinds
 * that share an option set still get their own separate array instances.
 */
package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;

public enum EPgSqlScriptOptions {
	/**
	 * DEFAULT carries only a SCHEMA entry and, unlike most constants, no COMMENT entry.
	 */
	DEFAULT(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.SCHEMA, true) }),
	/**
	 * SCHEMA and DATABASE list COMMENT (flag true) as their only option; no other constant sets
	 * COMMENT to true.
	 */
	SCHEMA(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.COMMENT, true) }),
	DATABASE(new SqlScriptOption[] { new SqlScriptOption(SqlScriptOptionType.COMMENT, true) }),
	TYPE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	/**
	 * TABLE and VIEW carry five entries each, the most of any constant. Array order is the order
	 * callers receive the options in.
	 */
	TABLE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.INDEX, false),
			new SqlScriptOption(SqlScriptOptionType.CONSTRAINTS, true),
			new SqlScriptOption(SqlScriptOptionType.TRIGGERS, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	FOREIGN_TABLE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.CONSTRAINTS, true),
			new SqlScriptOption(SqlScriptOptionType.TRIGGERS, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	VIEW(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.TEMP, false),
			new SqlScriptOption(SqlScriptOptionType.COLUMNS, false),
			new SqlScriptOption(SqlScriptOptionType.TRIGGERS, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	/**
	 * SEQUENCE, DOMAIN, COLLATION, INDEX and CONSTRAINT are the constants whose SCHEMA entry is
	 * false; every other SCHEMA entry is true.
	 */
	SEQUENCE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	/**
	 * ROLE is the only constant with neither a SCHEMA nor a COMMENT entry; it uses ROLE and
	 * SEARCH_PATH instead.
	 */
	ROLE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.ROLE, false),
			new SqlScriptOption(SqlScriptOptionType.SEARCH_PATH, true) }),
	MATERIALIZED_VIEW(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.COLUMNS, false),
			new SqlScriptOption(SqlScriptOptionType.INDEX, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	DOMAIN(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	COLLATION(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	TRIGGER(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	INDEX(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	AGGREGATE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	CONSTRAINT(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, false),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	FUNCTION(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) }),
	PROCEDURE(new SqlScriptOption[] {
			new SqlScriptOption(SqlScriptOptionType.SCHEMA, true),
			new SqlScriptOption(SqlScriptOptionType.COMMENT, false) });
	/**
	 * Assigned only in the constructor.
	 */
	private SqlScriptOption[] options;

	private EPgSqlScriptOptions(SqlScriptOption[] options) {
		this.options = options;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes what every later caller of
	 * this constant sees.
	 */
	public SqlScriptOption[] getOptions() {
		return options;
	}
}

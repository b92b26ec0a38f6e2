/*
 * Keeps one shared query library, created on first use and built from the maps of every Pg*Queries
 * source. It offers static lookups by id, with an optional variant that fills numbered
 * placeholders.
 */
package com.raldaro.toad.postgre.core.ql;

import com.raldaro.toad.core.QueryLibrary;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PgQueryLibrary extends QueryLibrary {

	private static PgQueryLibrary instance;

	/**
	 * The list is built when the class initializes, so every query source is constructed before
	 * the first getInstance call.
	 */
	private static List<Map<String, String>> filenames = Arrays.asList(
			new PgRuleQueries().getQueries(),
			new PgRoleQueries().getQueries(),
			new PgAggregateQueries().getQueries(),
			new PgTypeQueries().getQueries(),
			new PgTriggerQueries().getQueries(),
			new PgDomainQueries().getQueries(),
			new PgIndexQueries().getQueries(),
			new PgConstraintQueries().getQueries(),
			new PgColumnQueries().getQueries(),
			new PgSequenceQueries().getQueries(),
			new PgProcedureQueries().getQueries(),
			new PgFunctionQueries().getQueries(),
			new PgTablespaceQueries().getQueries(),
			new PgTableQueries().getQueries(),
			new PgViewQueries().getQueries(),
			new PgMViewQueries().getQueries(),
			new PgDatabaseQueries().getQueries(),
			new PgSchemaQueries().getQueries(),
			new PgCollationQueries().getQueries(),
			new PgLanguageQueries().getQueries(),
			new PgCommonQueries().getQueries(),
			new PgSessionQueries().getQueries(),
			new PgForeignTableQueries().getQueries(),
			new PgServerQueries().getQueries());

	public static PgQueryLibrary getInstance() {
		// The instance is built on the first call and reused for every later call.
		if (instance == null){
			instance = new PgQueryLibrary();
		}
		return instance;
	}

	/**
	 * A call with only an id picks this overload, so the text is returned without any
	 * MessageFormat processing.
	 */
	public static String query(String queryId) {
		return getInstance().getQuery(queryId);
	}

	public static String query(String queryId, Object... args) {
		// MessageFormat treats single quotes in the SQL as quoting characters and formats numbers
		// by locale: an argument of 12345 is inserted as "12,345" in an English locale.
		return MessageFormat.format(PgQueryLibrary.query(queryId), args);
	}

	private PgQueryLibrary() {
		super(filenames);
	}
}

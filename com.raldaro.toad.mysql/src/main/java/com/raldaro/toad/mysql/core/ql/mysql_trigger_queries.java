package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Trigger queries; values are bound as JDBC parameters ('?').
 */
public class mysql_trigger_queries {

	/**
	 * The text block ends in a line break, so a WHERE appended to it starts on its own line. Any
	 * query built from it must append a WHERE, or it lists every trigger of the server.
	 */
	private static final String TRIGGER_COLUMNS = """
			SELECT TRIGGER_NAME AS TRIGGER_NAME, EVENT_OBJECT_SCHEMA AS EVENT_OBJECT_SCHEMA, EVENT_OBJECT_TABLE AS EVENT_OBJECT_TABLE,
				EVENT_MANIPULATION AS EVENT_MANIPULATION, ACTION_CONDITION AS ACTION_CONDITION, ACTION_TIMING AS ACTION_TIMING,
				ACTION_ORIENTATION AS ACTION_ORIENTATION, ACTION_STATEMENT AS ACTION_STATEMENT
			FROM information_schema.TRIGGERS
			""";

	/**
	 * Each call builds a new map keyed by query id. The '?' values are bound in the order the
	 * comment above each query names them.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Triggers of one database: name, table, event (INSERT, UPDATE, DELETE), body.
		queries.put("MYSQL_TRIGGER_LIST", """
				SELECT TRIGGER_NAME AS `name`, EVENT_OBJECT_TABLE AS `owner`, EVENT_MANIPULATION AS `event`,
					ACTION_STATEMENT AS `action_statement`
				FROM information_schema.TRIGGERS
				WHERE TRIGGER_SCHEMA = ?
				ORDER BY EVENT_OBJECT_TABLE, TRIGGER_NAME
				""");
		// Triggers of one table: table, database.
		queries.put("TRIGGER_DETAIL_LIST", TRIGGER_COLUMNS + """
				WHERE EVENT_OBJECT_TABLE = ?
					AND EVENT_OBJECT_SCHEMA = ?
				ORDER BY ACTION_ORDER, TRIGGER_NAME
				""");
		// One trigger: trigger, database.
		queries.put("TRIGGER_OBJECT", TRIGGER_COLUMNS + """
				WHERE TRIGGER_NAME = ?
					AND TRIGGER_SCHEMA = ?
				""");
		// TRIGGER_DETAIL_LIST sorts by ACTION_ORDER first, so triggers of one table appear in the
		// order the server fires them.
		return queries;
	}
}

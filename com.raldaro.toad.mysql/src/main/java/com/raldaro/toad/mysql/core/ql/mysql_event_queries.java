/*
 * Gives the event list of a database and the details of a single event, keyed by query id. Both
 * queries bind the database name as the first parameter.
 */
package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Event queries; values are bound as JDBC parameters ('?').
 */
public class mysql_event_queries {

	public Map<String, String> getQueries() {
		// A new map on each call, so a caller can add to it or change it without touching other
		// callers.
		Map<String, String> queries = new HashMap<String, String>();
		// Events of one database.
		queries.put("MYSQL_EVENT_LIST", """
				SELECT EVENT_NAME AS EVENT_NAME, LAST_ALTERED AS LAST_ALTERED, EVENT_TYPE AS EVENT_TYPE, STARTS AS STARTS,
					EXECUTE_AT AS EXECUTE_AT, STATUS AS `STATUS`, ON_COMPLETION AS ON_COMPLETION, EVENT_COMMENT AS EVENT_COMMENT
				FROM information_schema.EVENTS
				WHERE EVENT_SCHEMA = ?
				ORDER BY EVENT_NAME
				""");
		// One event: database, event.
		queries.put("MYSQL_EVENT_OBJECT", """
				SELECT EVENT_DEFINITION AS EVENT_DEFINITION, ENDS AS ENDS, INTERVAL_VALUE AS INTERVAL_VALUE,
					INTERVAL_FIELD AS INTERVAL_FIELD, EVENT_COMMENT AS EVENT_COMMENT
				FROM information_schema.EVENTS
				WHERE EVENT_SCHEMA = ?
					AND EVENT_NAME = ?
				""");
		return queries;
	}
}

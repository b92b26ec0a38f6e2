package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Trigger queries of the MySQL model loaders.
 */
public class mysql_trigger_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Triggers of one table come together, in ACTION_ORDER, the order the server fires
		// triggers with the same timing and event.
		queries.put("TRIGGERS", """
				SELECT TRIGGER_NAME, EVENT_OBJECT_SCHEMA, EVENT_OBJECT_TABLE, EVENT_MANIPULATION, ACTION_TIMING,
					ACTION_STATEMENT, ACTION_ORDER, DEFINER, CREATED
				FROM information_schema.TRIGGERS
				WHERE 1=1
					AND TRIGGER_SCHEMA = ?
				ORDER BY EVENT_OBJECT_TABLE, ACTION_ORDER
				""");
		// {0} and {1} are the database and trigger name with backticks doubled.
		queries.put("SHOW_CREATE_TRIGGER", "SHOW CREATE TRIGGER `{0}`.`{1}`");
		return queries;
	}
}

package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Event queries of the MySQL model loaders.
 */
public class mysql_event_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// EXECUTE_AT applies to one-time events, while STARTS, ENDS and the interval columns apply
		// to recurring ones, as EVENT_TYPE tells.
		queries.put("EVENTS_55", """
				SELECT e.EVENT_NAME, e.EVENT_DEFINITION, e.EVENT_TYPE, e.EXECUTE_AT, e.STARTS, e.ENDS, e.INTERVAL_VALUE,
					e.INTERVAL_FIELD, e.ON_COMPLETION, e.DEFINER, e.STATUS, e.EVENT_COMMENT, e.LAST_ALTERED
				FROM information_schema.EVENTS e
				WHERE 1=1
					AND e.EVENT_SCHEMA = ?
				ORDER BY e.EVENT_NAME
				""");
		// {0} and {1} are the database and event name with backticks doubled.
		queries.put("SHOW_CREATE_EVENT", "SHOW CREATE EVENT `{0}`.`{1}`");
		return queries;
	}
}

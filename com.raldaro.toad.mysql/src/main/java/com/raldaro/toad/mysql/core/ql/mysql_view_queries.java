package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * View queries; values are bound as JDBC parameters ('?').
 */
public class mysql_view_queries {

	/**
	 * MYSQL_VIEW_OBJECT takes database then view, the reverse of TRIGGER_OBJECT's trigger then
	 * database.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Views of one database.
		queries.put("MYSQL_VIEW_LIST", """
				SELECT TABLE_NAME AS `name`, VIEW_DEFINITION AS VIEW_DEFINITION
				FROM information_schema.VIEWS
				WHERE TABLE_SCHEMA = ?
				ORDER BY TABLE_NAME
				""");
		// One view: database, view.
		queries.put("MYSQL_VIEW_OBJECT", """
				SELECT VIEW_DEFINITION AS VIEW_DEFINITION, CHECK_OPTION AS CHECK_OPTION
				FROM information_schema.VIEWS
				WHERE TABLE_SCHEMA = ?
					AND TABLE_NAME = ?
				""");
		return queries;
	}
}

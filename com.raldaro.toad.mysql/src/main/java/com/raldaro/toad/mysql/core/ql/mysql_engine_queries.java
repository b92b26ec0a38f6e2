package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage engine queries.
 */
public class mysql_engine_queries {

	/**
	 * Engines whose SUPPORT is NO or DISABLED are left out, so only usable engines are listed.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// The engines the server supports; SUPPORT is DEFAULT for the default one.
		queries.put("MYSQL_ENGINE_LIST", """
				SELECT ENGINE AS `ENGINE`, SUPPORT AS `SUPPORT`
				FROM information_schema.ENGINES
				WHERE SUPPORT IN ('YES', 'DEFAULT')
				ORDER BY ENGINE
				""");
		return queries;
	}
}

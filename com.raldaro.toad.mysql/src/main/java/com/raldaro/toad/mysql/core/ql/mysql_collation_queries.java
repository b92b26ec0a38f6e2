package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Collation queries.
 */
public class mysql_collation_queries {

	/**
	 * Every call builds a new map, so one caller can change it without affecting another.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// IS_DEFAULT is 'Yes' for the default collation of its character set.
		queries.put("MYSQL_COLLATION_LIST", """
				SELECT COLLATION_NAME AS COLLATION_NAME, CHARACTER_SET_NAME AS CHARACTER_SET_NAME, IS_DEFAULT AS IS_DEFAULT
				FROM information_schema.COLLATIONS
				ORDER BY COLLATION_NAME
				""");
		return queries;
	}
}

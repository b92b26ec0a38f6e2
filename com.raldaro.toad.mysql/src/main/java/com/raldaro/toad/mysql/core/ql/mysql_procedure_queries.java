package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Stored procedure queries; the argument queries are shared with functions
 * ({@link mysql_function_queries}).
 */
public class mysql_procedure_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Shares the list and existence templates with functions; only the ROUTINE_TYPE differs.
		queries.put("MYSQL_PROCEDURE_LIST", mysql_function_queries.routineList("PROCEDURE"));
		queries.put("MYSQL_PROCEDURE_EXISTS", mysql_function_queries.routineExists("PROCEDURE"));
		return queries;
	}
}

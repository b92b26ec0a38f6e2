package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Statements the core builds for any database system. The templates that callers fill with
 * MessageFormat take {0}...
 */
public class mysql_common_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// DATABASE() gives NULL when the connection has no default database.
		queries.put(MySqlQueryIds.SELECT_DATABASE, "SELECT DATABASE()");
		// The "?" is replaced with the expression to evaluate.
		queries.put("EXPRESSION_EVALUATION", "SELECT ?");
		// MessageFormat: {0} table, {1} column list, {2} values.
		queries.put("INSERT_DATA", "INSERT INTO {0} ({1}) VALUES ({2})");
		// Same placeholders as INSERT_DATA; REPLACE first deletes any row with the same primary or
		// unique key.
		queries.put("EXPORT_REPLACE_DATA", "REPLACE INTO {0} ({1}) VALUES ({2})");
		// MessageFormat: {0} column list, {1} table.
		queries.put("SELECT_DATA", "SELECT {0} FROM {1}");
		// MessageFormat: {0} row limit.
		queries.put("LIMIT", "LIMIT {0}");
		// MessageFormat: {0} is 1 to check foreign keys again, 0 to stop checking them.
		queries.put("DISABLE_FOREIGN_KEYS", "SET FOREIGN_KEY_CHECKS = {0}");
		return queries;
	}
}

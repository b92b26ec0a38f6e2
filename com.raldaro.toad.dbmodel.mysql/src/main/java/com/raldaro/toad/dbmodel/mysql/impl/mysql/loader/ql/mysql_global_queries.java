package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Server-wide queries of the MySQL model loaders: databases, the current account and its PROCESS
 * privilege.
 */
public class mysql_global_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// There is no schema test, so every database visible to the account is listed. COLLATION
		// is backticked because it is a keyword.
		queries.put("DB_ALL_QUERY", """
				SELECT SCHEMA_NAME,
					DEFAULT_CHARACTER_SET_NAME AS CHARSET,
					DEFAULT_COLLATION_NAME AS `COLLATION`
				FROM information_schema.SCHEMATA
				WHERE 1=1
				ORDER BY SCHEMA_NAME
				""");
		// CURRENT_USER() gives the matched account row, not the login name. That is what
		// PROCESS_PRIV compares against mysql.user.
		queries.put(MySqlQueryIds.CURRENT_USER, "SELECT CURRENT_USER() AS `USER`");
		// The parameter is the account as CURRENT_USER() gives it, e.g. root@localhost.
		queries.put(MySqlQueryIds.PROCESS_PRIV, """
				SELECT Process_priv AS `PROCESS`
				FROM mysql.user
				WHERE CONCAT(User, '@', Host) = ?
				""");
		return queries;
	}
}

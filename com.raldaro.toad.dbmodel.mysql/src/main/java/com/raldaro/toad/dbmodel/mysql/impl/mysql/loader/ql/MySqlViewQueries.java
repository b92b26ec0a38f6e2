package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * View queries of the MySQL model loaders.
 */
public class MySqlViewQueries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// This key is a literal, not a MySqlQueryIds constant. Loaders must look it up by the same
		// string.
		queries.put("VIEWS", """
				SELECT TABLE_NAME, VIEW_DEFINITION, CHECK_OPTION, DEFINER, SECURITY_TYPE
				FROM information_schema.VIEWS
				WHERE 1=1
					AND TABLE_SCHEMA = ?
				ORDER BY TABLE_NAME
				""");
		// {0} and {1} are the database and view name with backticks doubled.
		queries.put(MySqlQueryIds.SHOW_CREATE_VIEW, "SHOW CREATE VIEW `{0}`.`{1}`");
		return queries;
	}
}

package com.raldaro.toad.mysql.core.ql.maria;

import java.util.HashMap;
import java.util.Map;

/**
 * MariaDB queries that differ from the MySQL ones of the same id.
 */
public class maria_common_queries {

	/**
	 * Same id as SESSIONS in mysql_server_queries, which reads performance_schema; this one reads
	 * PROCESSLIST with the MariaDB columns STAGE, PROGRESS and MEMORY_USED.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Connections from the process list, with the progress columns of MariaDB.
		queries.put("SESSIONS", """
				SELECT ID AS `ID`, USER AS `USER`, HOST AS `HOST`, DB AS `DB`, COMMAND AS `COMMAND`, TIME AS `TIME`,
					STATE AS `STATE`, INFO AS `INFO`, TIME_MS AS `TIME_MS`, STAGE AS `STAGE`, MAX_STAGE AS `MAX_STAGE`,
					PROGRESS AS `PROGRESS`, MEMORY_USED AS `MEMORY_USED`, EXAMINED_ROWS AS `EXAMINED_ROWS`, QUERY_ID AS `QUERY_ID`,
					TID AS `TID`
				FROM information_schema.PROCESSLIST
				ORDER BY ID
				""");
		return queries;
	}
}

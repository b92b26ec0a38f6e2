/*
 * Gives server settings, variables and session lists, keyed by query id. SESSIONS_SIMPLE reads
 * only the process list. SESSIONS reads performance_schema threads that have a process-list id,
 * with a left join to their program_name connect attribute, so a session without one still appears
 * with PROGRAM null.
 */
package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Server settings, variables and sessions.
 */
public class mysql_server_queries {

	public Map<String, String> getQueries() {
		// A new map on each call, so callers cannot change one another's queries.
		Map<String, String> queries = new HashMap<String, String>();
		// Variable_name, Value of the server character set and collation.
		queries.put("MYSQL_SERVER_CHARSET_SETTINGS", "SHOW VARIABLES WHERE Variable_name IN ('collation_server', 'character_set_server')");
		// Variable_name, Value of lower_case_table_names (0, 1 or 2).
		queries.put("MYSQL_TABLE_NAME_SETTINGS", "SHOW VARIABLES LIKE 'lower_case_table_names'");
		// The three columns have no aliases: session zone, global zone and system zone, so they
		// are read by position.
		queries.put("MYSQL_TIMEZONE_CHECK", "SELECT @@session.time_zone, @@time_zone, @@system_time_zone");
		// Both SHOW GLOBAL statements return Variable_name and Value rows, like the SHOW VARIABLES
		// queries above.
		queries.put("MYSQL_SYSTEM_VARIABLE_LIST", "SHOW GLOBAL VARIABLES");
		queries.put("MYSQL_STATUS_VARIABLE_LIST", "SHOW GLOBAL STATUS");
		// The backtick alias keeps the label CURRENT_TIMESTAMP for whoever reads this column by
		// name.
		queries.put("MYSQL_TIME_EXPRESSIONS_QUERY", "SELECT CURRENT_TIMESTAMP AS `CURRENT_TIMESTAMP`");
		// Connections from the process list.
		queries.put("SESSIONS_SIMPLE", """
				SELECT ID AS `ID`, USER AS `USER`, HOST AS `HOST`, DB AS `DB`, COMMAND AS `COMMAND`, TIME AS `TIME`,
					STATE AS `STATE`, INFO AS `INFO`
				FROM information_schema.PROCESSLIST
				ORDER BY ID
				""");
		// Connections with their performance_schema thread and the program name the client reports.
		queries.put("SESSIONS", """
				SELECT t.PROCESSLIST_ID AS `ID`, t.PROCESSLIST_USER AS `USER`, t.PROCESSLIST_HOST AS `HOST`, t.PROCESSLIST_DB AS `DB`,
					t.PROCESSLIST_COMMAND AS `COMMAND`, t.PROCESSLIST_TIME AS `TIME`, t.PROCESSLIST_STATE AS `STATE`,
					t.PROCESSLIST_INFO AS `INFO`, t.TYPE AS `TYPE`, t.THREAD_ID AS `THREAD_ID`, t.PARENT_THREAD_ID AS `PARENT_THREAD_ID`,
					t.INSTRUMENTED AS `INSTRUMENTED`, a.ATTR_VALUE AS `PROGRAM`, t.NAME AS `NAME`
				FROM performance_schema.threads t
				LEFT JOIN performance_schema.session_connect_attrs a ON a.PROCESSLIST_ID = t.PROCESSLIST_ID AND a.ATTR_NAME = 'program_name'
				WHERE t.PROCESSLIST_ID IS NOT NULL
				ORDER BY t.PROCESSLIST_ID
				""");
		return queries;
	}
}

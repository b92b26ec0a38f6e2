package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Database (schema) queries. Values are bound as JDBC parameters ('?'); the templates that callers
 * fill with MessageFormat take {0}... and write a quote in the SQL as ''.
 */
public class mysql_database_queries {

	/**
	 * In the MessageFormat templates, ''{0}'' becomes a quoted literal: database shop gives
	 * SCHEMA_NAME = 'shop'. DATABASE_SIZE is NULL for a database without tables. GET_OBJECTS_COUNT
	 * returns no row for a kind with no objects, counts each index once through SEQ_IN_INDEX = 1,
	 * and counts routines as FUNCTION or PROCEDURE.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// No filter, so system schemas such as information_schema are listed too.
		queries.put("MYSQL_DATABASE_LIST", """
				SELECT SCHEMA_NAME AS `NAME`, DEFAULT_CHARACTER_SET_NAME AS `CHARSET`, DEFAULT_COLLATION_NAME AS `COLLATION`
				FROM information_schema.SCHEMATA
				ORDER BY SCHEMA_NAME
				""");
		// MessageFormat: {0} is the database name.
		queries.put("MYSQL_DATABASE_CHARSET_COLLATION_INFO", """
				SELECT DEFAULT_CHARACTER_SET_NAME AS `CHARSET`, DEFAULT_COLLATION_NAME AS `COLLATION`
				FROM information_schema.SCHEMATA
				WHERE SCHEMA_NAME = ''{0}''
				""");
		// MessageFormat: {0} is the database name; the size in bytes of its data and indexes.
		queries.put("DATABASE_SIZE", """
				SELECT SUM(DATA_LENGTH + INDEX_LENGTH) AS `SIZE`
				FROM information_schema.TABLES
				WHERE TABLE_SCHEMA = ''{0}''
				""");
		// MessageFormat: {0} database script name, {1} character set, {2} collation.
		queries.put("ALTER_DATABASE_CHARSET_COLLATION", "ALTER DATABASE {0} CHARACTER SET {1} COLLATE {2}");
		// Number of objects of each kind (TYPE as the performance settings name them) in one database.
		queries.put("GET_OBJECTS_COUNT", """
				SELECT o.`TYPE` AS `TYPE`, COUNT(*) AS `COUNT`
				FROM (
					SELECT 'TABLE' AS `TYPE`, TABLE_SCHEMA AS SCHEMA_NAME FROM information_schema.TABLES WHERE TABLE_TYPE <> 'VIEW'
					UNION ALL SELECT 'VIEW', TABLE_SCHEMA FROM information_schema.VIEWS
					UNION ALL SELECT 'COLUMN', TABLE_SCHEMA FROM information_schema.COLUMNS
					UNION ALL SELECT 'INDEX', TABLE_SCHEMA FROM information_schema.STATISTICS WHERE SEQ_IN_INDEX = 1
					UNION ALL SELECT 'TRIGGER', TRIGGER_SCHEMA FROM information_schema.TRIGGERS
					UNION ALL SELECT 'CONSTRAINT', CONSTRAINT_SCHEMA FROM information_schema.TABLE_CONSTRAINTS
					UNION ALL SELECT ROUTINE_TYPE, ROUTINE_SCHEMA FROM information_schema.ROUTINES
					UNION ALL SELECT 'EVENT', EVENT_SCHEMA FROM information_schema.EVENTS
				) o
				WHERE o.SCHEMA_NAME = ?
				GROUP BY o.`TYPE`
				""");
		return queries;
	}
}

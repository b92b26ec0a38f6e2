package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Table queries. Values are bound as JDBC parameters ('?'); the templates that callers fill with
 * MessageFormat take {0}... and write a quote in the SQL as ''.
 */
public class mysql_table_queries {

	/**
	 * Shared opening of MYSQL_TABLE_LIST and MYSQL_TABLE_OBJECT. It ends with the FROM line and
	 * the WHERE block is appended to it, so the name stays the first column.
	 */
	private static final String TABLE_COLUMNS = """
			SELECT TABLE_NAME AS TABLE_NAME, ENGINE AS ENGINE, CREATE_TIME AS CREATE_TIME, UPDATE_TIME AS UPDATE_TIME,
				TABLE_COLLATION AS TABLE_COLLATION, TABLE_COMMENT AS TABLE_COMMENT
			FROM information_schema.TABLES
			""";

	/**
	 * TABLE_TYPE <> 'VIEW' keeps base tables and system views. CHILD_TABLES and PARENT_TABLES list
	 * the table itself when one of its foreign keys refers to its own table. TABLE_STATS turns
	 * ''{0}'' into a quoted literal: shop gives TABLE_SCHEMA = 'shop'.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Tables of one database; the name is the first column.
		queries.put("MYSQL_TABLE_LIST", TABLE_COLUMNS + """
				WHERE TABLE_SCHEMA = ?
					AND TABLE_TYPE <> 'VIEW'
				ORDER BY TABLE_NAME
				""");
		// One table: database, table.
		queries.put("MYSQL_TABLE_OBJECT", TABLE_COLUMNS + """
				WHERE TABLE_SCHEMA = ?
					AND TABLE_NAME = ?
				""");
		// MessageFormat: {0} database, {1} table; every column of the table's information_schema row.
		queries.put("TABLE_STATS", """
				SELECT *
				FROM information_schema.TABLES
				WHERE TABLE_SCHEMA = ''{0}''
					AND TABLE_NAME = ''{1}''
				""");
		// MessageFormat: {0} is the qualified script name of the table or view.
		queries.put("COUNT_ROWS", "SELECT COUNT(*) FROM {0}");
		// InnoDB refuses TRUNCATE on a table that a foreign key of another table refers to, and
		// the statement commits implicitly.
		queries.put("TRUNCATE", "TRUNCATE TABLE {0}");
		// MessageFormat: {0} table script name, {1} column definitions separated by commas.
		queries.put("ADD_TABLE_COLUMNS", "ALTER TABLE {0} ADD ({1})");
		// Tables with a foreign key to the given table: database, table.
		queries.put("CHILD_TABLES", """
				SELECT DISTINCT TABLE_SCHEMA AS `schema`, TABLE_NAME AS `table`
				FROM information_schema.KEY_COLUMN_USAGE
				WHERE REFERENCED_TABLE_SCHEMA = ?
					AND REFERENCED_TABLE_NAME = ?
				""");
		// Tables the foreign keys of the given table refer to: database, table.
		queries.put("PARENT_TABLES", """
				SELECT DISTINCT REFERENCED_TABLE_SCHEMA AS `schema`, REFERENCED_TABLE_NAME AS `table`
				FROM information_schema.KEY_COLUMN_USAGE
				WHERE TABLE_SCHEMA = ?
					AND TABLE_NAME = ?
					AND REFERENCED_TABLE_NAME IS NOT NULL
				""");
		return queries;
	}
}

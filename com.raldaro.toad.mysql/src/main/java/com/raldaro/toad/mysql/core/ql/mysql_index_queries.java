package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Index queries over information_schema.STATISTICS (one row per index column). Values are bound
 * as JDBC parameters ('?'); the templates that callers fill with MessageFormat take {0}...
 */
public class mysql_index_queries {

	/**
	 * STATISTICS holds one row per index column, so DISTINCT gives one row per index; NON_UNIQUE
	 * is 0 for a unique index. MYSQL_INDEX_COLUMNS and MYSQL_INDEX_STATS bind the index before the
	 * table, unlike the others.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Indexes of one database.
		queries.put("MYSQL_INDEX_LIST", """
				SELECT DISTINCT INDEX_NAME AS INDEX_NAME, TABLE_NAME AS TABLE_NAME, NON_UNIQUE AS NON_UNIQUE
				FROM information_schema.STATISTICS
				WHERE TABLE_SCHEMA = ?
				ORDER BY TABLE_NAME, INDEX_NAME
				""");
		// Indexes of one table: database, table.
		queries.put("MYSQL_INDEX_DETAIL_LIST", """
				SELECT DISTINCT INDEX_NAME AS INDEX_NAME, TABLE_NAME AS TABLE_NAME, NON_UNIQUE AS NON_UNIQUE, INDEX_TYPE AS INDEX_TYPE
				FROM information_schema.STATISTICS
				WHERE TABLE_SCHEMA = ?
					AND TABLE_NAME = ?
				ORDER BY INDEX_NAME
				""");
		// One index: database, table, index.
		queries.put("MYSQL_INDEX_OBJECT", """
				SELECT DISTINCT INDEX_TYPE AS INDEX_TYPE
				FROM information_schema.STATISTICS
				WHERE TABLE_SCHEMA = ?
					AND TABLE_NAME = ?
					AND INDEX_NAME = ?
				""");
		// Columns of one index in index order: database, index, table. COLLATION is A, D or NULL.
		queries.put("MYSQL_INDEX_COLUMNS", """
				SELECT COLUMN_NAME AS COLUMN_NAME, COLLATION AS `COLLATION`
				FROM information_schema.STATISTICS
				WHERE TABLE_SCHEMA = ?
					AND INDEX_NAME = ?
					AND TABLE_NAME = ?
				ORDER BY SEQ_IN_INDEX
				""");
		// Statistics of one index column: database, index, table, column.
		queries.put("MYSQL_INDEX_STATS", """
				SELECT *
				FROM information_schema.STATISTICS
				WHERE TABLE_SCHEMA = ?
					AND INDEX_NAME = ?
					AND TABLE_NAME = ?
					AND COLUMN_NAME = ?
				""");
		// MessageFormat: {0} table script name, {1} index, {2} new index name.
		queries.put("RENAME_INDEX", "ALTER TABLE {0} RENAME INDEX {1} TO {2}");
		return queries;
	}
}

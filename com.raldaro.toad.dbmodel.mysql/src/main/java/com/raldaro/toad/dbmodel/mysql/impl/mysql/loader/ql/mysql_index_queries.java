package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Index queries of the MySQL model loaders. Unique indexes are the PRIMARY KEY and UNIQUE
 * constraints of the model, so only non-unique indexes are read.
 */
public class mysql_index_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// STATISTICS has one row per index column. DISTINCT folds these to one row per index,
		// because the selected fields repeat on each column row.
		queries.put("INDEX", """
				SELECT DISTINCT TABLE_NAME, INDEX_NAME, INDEX_TYPE, INDEX_COMMENT
				FROM information_schema.STATISTICS
				WHERE 1=1
					AND TABLE_SCHEMA = ?
					AND NON_UNIQUE = 1
				ORDER BY TABLE_NAME, INDEX_NAME
				""");
		queries.put("INDEX_COLUMNS", """
				SELECT TABLE_NAME, INDEX_NAME, INDEX_TYPE, COLUMN_NAME, SEQ_IN_INDEX, SUB_PART, COLLATION
				FROM information_schema.STATISTICS
				WHERE 1=1
					AND TABLE_SCHEMA = ?
					AND NON_UNIQUE = 1
				ORDER BY TABLE_NAME, INDEX_NAME, SEQ_IN_INDEX
				""");
		return queries;
	}
}

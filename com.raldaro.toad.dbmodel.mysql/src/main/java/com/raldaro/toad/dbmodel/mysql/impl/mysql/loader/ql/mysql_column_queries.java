package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Column queries of the MySQL model loaders, for the columns of tables and views of one database.
 * Later server versions add the fractional seconds precision (5.6) and the generation expression
 * (5.7).
 */
public class mysql_column_queries {

	private static final String ALL_COLUMNS = """
			SELECT c.TABLE_NAME, c.COLUMN_NAME, c.ORDINAL_POSITION, c.COLUMN_DEFAULT, c.IS_NULLABLE, c.DATA_TYPE,
				c.CHARACTER_MAXIMUM_LENGTH, c.NUMERIC_PRECISION, c.NUMERIC_SCALE, c.CHARACTER_SET_NAME, c.COLLATION_NAME,
				c.COLUMN_TYPE, c.EXTRA, c.COLUMN_COMMENT%s
			FROM information_schema.COLUMNS c
			WHERE 1=1
				AND c.TABLE_SCHEMA = ?
			ORDER BY c.TABLE_NAME, c.ORDINAL_POSITION
			""";

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// %s sits right after COLUMN_COMMENT. Each suffix begins with its own comma, and 5.5 adds
		// no columns.
		queries.put("ALL_COLUMNS_QUERY_55", ALL_COLUMNS.formatted(""));
		queries.put("ALL_COLUMNS_QUERY_56", ALL_COLUMNS.formatted(", c.DATETIME_PRECISION"));
		queries.put("ALL_COLUMNS_QUERY_57", ALL_COLUMNS.formatted(", c.DATETIME_PRECISION, c.GENERATION_EXPRESSION"));
		return queries;
	}
}

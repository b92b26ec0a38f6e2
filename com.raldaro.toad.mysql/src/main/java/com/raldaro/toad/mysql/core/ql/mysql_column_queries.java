package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Column queries. Values are bound as JDBC parameters ('?'); the templates that callers fill with
 * MessageFormat take {0}... and write a quote in the SQL as ''.
 */
public class mysql_column_queries {

	/**
	 * Columns of all tables and views of one database; CONSTRAINT_NAME is PRIMARY for a primary key
	 * column. {0} is the COLUMN_TYPE expression.
	 */
	private static String columnList(String columnType) {
		// Only String.formatted is applied here, so the SQL uses plain single quotes, and a '%'
		// added to this text must be written '%%'. The LEFT JOIN keeps columns outside a primary
		// key, with CONSTRAINT_NAME NULL.
		return """
				SELECT c.COLUMN_NAME AS `name`, c.TABLE_NAME AS `owner`, c.DATA_TYPE AS DATA_TYPE, %s AS COLUMN_TYPE,
					c.NUMERIC_PRECISION AS NUMERIC_PRECISION, c.NUMERIC_SCALE AS NUMERIC_SCALE,
					c.CHARACTER_MAXIMUM_LENGTH AS CHARACTER_MAXIMUM_LENGTH, c.COLUMN_KEY AS COLUMN_KEY, k.CONSTRAINT_NAME AS CONSTRAINT_NAME
				FROM information_schema.COLUMNS c
				LEFT JOIN information_schema.KEY_COLUMN_USAGE k ON k.TABLE_SCHEMA = c.TABLE_SCHEMA AND k.TABLE_NAME = c.TABLE_NAME
					AND k.COLUMN_NAME = c.COLUMN_NAME AND k.CONSTRAINT_NAME = 'PRIMARY'
				WHERE c.TABLE_SCHEMA = ?
				ORDER BY c.TABLE_NAME, c.ORDINAL_POSITION
				""".formatted(columnType);
	}

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Default form; the driver-specific form below differs only in the COLUMN_TYPE expression.
		queries.put("MYSQL_COLUMN_LIST", columnList("c.COLUMN_TYPE"));
		// Connector/J 5.1 reads the text columns of the MySQL 8 data dictionary as bytes, so they are cast.
		queries.put("MYSQL8_DRIVER_51_COLUMN_LIST", columnList("CAST(c.COLUMN_TYPE AS CHAR)"));
		// Columns of one table: database, table. MariaDB (10.2.7 and later) gives the text NULL as the
		// default of a column without one; it is read as no default.
		queries.put("MYSQL_COLUMN_DETAIL_LIST", """
				SELECT c.COLUMN_NAME AS COLUMN_NAME, c.TABLE_NAME AS TABLE_NAME, c.DATA_TYPE AS DATA_TYPE, c.COLUMN_TYPE AS COLUMN_TYPE,
					c.NUMERIC_PRECISION AS NUMERIC_PRECISION, c.NUMERIC_SCALE AS NUMERIC_SCALE,
					c.CHARACTER_MAXIMUM_LENGTH AS CHARACTER_MAXIMUM_LENGTH, c.IS_NULLABLE AS IS_NULLABLE, NULLIF(c.COLUMN_DEFAULT, 'NULL') AS COLUMN_DEFAULT,
					c.COLUMN_COMMENT AS COLUMN_COMMENT, c.ORDINAL_POSITION AS ORDINAL_POSITION, c.EXTRA AS EXTRA, c.COLUMN_KEY AS COLUMN_KEY,
					k.CONSTRAINT_NAME AS CONSTRAINT_NAME, c.CHARACTER_SET_NAME AS CHARACTER_SET_NAME, c.COLLATION_NAME AS COLLATION_NAME
				FROM information_schema.COLUMNS c
				LEFT JOIN information_schema.KEY_COLUMN_USAGE k ON k.TABLE_SCHEMA = c.TABLE_SCHEMA AND k.TABLE_NAME = c.TABLE_NAME
					AND k.COLUMN_NAME = c.COLUMN_NAME AND k.CONSTRAINT_NAME = 'PRIMARY'
				WHERE c.TABLE_SCHEMA = ?
					AND c.TABLE_NAME = ?
				ORDER BY c.ORDINAL_POSITION
				""");
		// MessageFormat: {0} JSON column, {1} table script name, {2} row limit; the documents and their JSON types.
		queries.put("JSON_COLUMN_KEYS", "SELECT {0}, JSON_TYPE({0}) FROM {1} WHERE {0} IS NOT NULL LIMIT {2}");
		// Same as JSON_COLUMN_KEYS without the LIMIT clause, so every non-null document is read.
		queries.put("JSON_COLUMN_KEYS_UNLIMITED", "SELECT {0}, JSON_TYPE({0}) FROM {1} WHERE {0} IS NOT NULL");
		// MessageFormat: {0} JSON column, {1} path below $ (e.g. a.b[*]), {2} table script name, {3} row limit.
		queries.put("JSON_SUBCOLUMN_KEYS", """
				SELECT JSON_EXTRACT({0}, ''$.{1}''), JSON_TYPE(JSON_EXTRACT({0}, ''$.{1}'')) FROM {2}
				WHERE JSON_EXTRACT({0}, ''$.{1}'') IS NOT NULL LIMIT {3}
				""");
		// Same without LIMIT. With {0} doc and {1} a.b, MessageFormat turns ''$.{1}'' into
		// '$.a.b'.
		queries.put("JSON_SUBCOLUMN_KEYS_UNLIMITED", """
				SELECT JSON_EXTRACT({0}, ''$.{1}''), JSON_TYPE(JSON_EXTRACT({0}, ''$.{1}'')) FROM {2}
				WHERE JSON_EXTRACT({0}, ''$.{1}'') IS NOT NULL
				""");
		return queries;
	}
}

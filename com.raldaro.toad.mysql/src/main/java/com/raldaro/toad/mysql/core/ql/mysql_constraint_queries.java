package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Constraint queries. Values are bound as JDBC parameters ('?'); the templates that callers fill
 * with MessageFormat take {0}... and write a quote in the SQL as ''.
 */
public class mysql_constraint_queries {

	/**
	 * Shared by MYSQL_CONSTRAINT_DETAIL_LIST and MYSQL_REFERENTIAL_CONSTRAINTS_INFO and spliced
	 * after a column that ends in a comma, so it must start with a column and end without a comma
	 * before FROM. Through the LEFT JOIN of the detail list, these columns are NULL for
	 * constraints other than foreign keys.
	 */
	private static final String REFERENTIAL_COLUMNS = """
			rc.UPDATE_RULE AS UPDATE_RULE, rc.DELETE_RULE AS DELETE_RULE, rc.MATCH_OPTION AS MATCH_OPTION,
				rc.REFERENCED_TABLE_NAME AS REFERENCED_TABLE_NAME, rc.UNIQUE_CONSTRAINT_SCHEMA AS UNIQUE_CONSTRAINT_SCHEMA,
				rc.UNIQUE_CONSTRAINT_NAME AS UNIQUE_CONSTRAINT_NAME
			""";

	/**
	 * Bind parameters in the order each query's comment gives; MYSQL_CONSTRAINT_OBJECT takes the
	 * table before the database, unlike the others.
	 */
	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Constraints of one database: name, table, type (PRIMARY KEY, UNIQUE, FOREIGN KEY, CHECK).
		queries.put("MYSQL_CONSTRAINT_LIST", """
				SELECT CONSTRAINT_NAME, TABLE_NAME, CONSTRAINT_TYPE
				FROM information_schema.TABLE_CONSTRAINTS
				WHERE CONSTRAINT_SCHEMA = ?
				ORDER BY TABLE_NAME, CONSTRAINT_NAME
				""");
		// Foreign key columns of one database, in key order.
		queries.put("MYSQL_FOREIGN_KEYS_DETAILS", """
				SELECT CONSTRAINT_NAME AS CONSTRAINT_NAME, TABLE_SCHEMA AS TABLE_SCHEMA, TABLE_NAME AS TABLE_NAME, COLUMN_NAME AS COLUMN_NAME,
					REFERENCED_TABLE_SCHEMA AS REFERENCED_TABLE_SCHEMA, REFERENCED_TABLE_NAME AS REFERENCED_TABLE_NAME,
					REFERENCED_COLUMN_NAME AS REFERENCED_COLUMN_NAME
				FROM information_schema.KEY_COLUMN_USAGE
				WHERE TABLE_SCHEMA = ?
					AND REFERENCED_TABLE_NAME IS NOT NULL
				ORDER BY TABLE_NAME, CONSTRAINT_NAME, ORDINAL_POSITION
				""");
		// Constraints of one table with their referential rules: database, table.
		queries.put("MYSQL_CONSTRAINT_DETAIL_LIST", """
				SELECT tc.CONSTRAINT_NAME AS CONSTRAINT_NAME, tc.TABLE_NAME AS TABLE_NAME, tc.CONSTRAINT_TYPE AS CONSTRAINT_TYPE,
				""" + REFERENTIAL_COLUMNS + """
				FROM information_schema.TABLE_CONSTRAINTS tc
				LEFT JOIN information_schema.REFERENTIAL_CONSTRAINTS rc ON rc.CONSTRAINT_SCHEMA = tc.CONSTRAINT_SCHEMA
					AND rc.TABLE_NAME = tc.TABLE_NAME AND rc.CONSTRAINT_NAME = tc.CONSTRAINT_NAME
				WHERE tc.TABLE_SCHEMA = ?
					AND tc.TABLE_NAME = ?
				ORDER BY tc.CONSTRAINT_NAME
				""");
		// Columns of one constraint: table, database, constraint.
		queries.put("MYSQL_CONSTRAINT_OBJECT", """
				SELECT COLUMN_NAME AS COLUMN_NAME, REFERENCED_COLUMN_NAME AS REFERENCED_COLUMN_NAME, ORDINAL_POSITION AS ORDINAL_POSITION
				FROM information_schema.KEY_COLUMN_USAGE
				WHERE TABLE_NAME = ?
					AND TABLE_SCHEMA = ?
					AND CONSTRAINT_NAME = ?
				ORDER BY ORDINAL_POSITION
				""");
		// Referential rules of one foreign key: constraint, table, database.
		queries.put("MYSQL_REFERENTIAL_CONSTRAINTS_INFO", """
				SELECT rc.CONSTRAINT_NAME AS CONSTRAINT_NAME,
				""" + REFERENTIAL_COLUMNS + """
				FROM information_schema.REFERENTIAL_CONSTRAINTS rc
				WHERE rc.CONSTRAINT_NAME = ?
					AND rc.TABLE_NAME = ?
					AND rc.CONSTRAINT_SCHEMA = ?
				""");
		// MessageFormat: {0} table, {1} constraint name (not in the _DEFAULT forms), then the column lists;
		// a foreign key ends with the referenced table, its columns and the ON DELETE / ON UPDATE clauses.
		queries.put("ADD_FOREIGN_KEY_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} FOREIGN KEY ({2}) REFERENCES {3} ({4}) {5}");
		// Without a name the server names the key, and every placeholder moves down by one: {1}
		// columns, {2} referenced table, {3} referenced columns, {4} ON DELETE / ON UPDATE
		// clauses.
		queries.put("ADD_FOREIGN_KEY_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD FOREIGN KEY ({1}) REFERENCES {2} ({3}) {4}");
		// {1} is the constraint name and {2} the column list of the unique key.
		queries.put("ADD_UNIQUE_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} UNIQUE ({2})");
		// Unnamed form: {1} is the column list.
		queries.put("ADD_UNIQUE_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD UNIQUE ({1})");
		// MySQL always names a primary key PRIMARY, whatever {1} says.
		queries.put("ADD_PRIMARY_KEY_CONSTRAINT", "ALTER TABLE {0} ADD CONSTRAINT {1} PRIMARY KEY ({2})");
		queries.put("ADD_PRIMARY_KEY_CONSTRAINT_DEFAULT", "ALTER TABLE {0} ADD PRIMARY KEY ({1})");
		return queries;
	}
}

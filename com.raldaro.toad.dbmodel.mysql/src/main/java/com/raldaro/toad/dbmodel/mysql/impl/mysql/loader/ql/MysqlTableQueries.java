package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Table, partition and constraint queries of the MySQL model loaders. Each takes the database name
 * as its parameter after the names of the name filter, which replaces the first "WHERE 1=1".
 */
public class MysqlTableQueries {

	/**
	 * This is the shared select list. The 5.6 and 8 queries wrap ALL_TABLES as a subquery and take
	 * these columns through t.*.
	 */
	private static final String TABLE_COLUMNS = "TABLE_NAME, ENGINE, AUTO_INCREMENT, CHECKSUM, TABLE_COLLATION, TABLE_COMMENT, CREATE_OPTIONS, UPDATE_TIME";

	/**
	 * There is no ORDER BY here, so this can serve as a subquery. Callers append their own ORDER
	 * BY.
	 */
	private static final String ALL_TABLES = """
			SELECT TABLE_SCHEMA, %s
			FROM information_schema.TABLES
			WHERE 1=1
				AND TABLE_SCHEMA = ?
				AND TABLE_TYPE IN ('BASE TABLE', 'SYSTEM VERSIONED')
			""".formatted(TABLE_COLUMNS);

	/**
	 * Tables with their general tablespace; the InnoDB tables of information_schema need the
	 * PROCESS privilege. A table's own file-per-table space ("db/table") and the system tablespace
	 * are no TABLESPACE option.
	 */
	private static final String ALL_TABLES_56 = """
			SELECT t.*, ts.NAME AS TABLESPACE
			FROM (%s) t
			LEFT JOIN information_schema.INNODB_SYS_TABLES it ON it.NAME = CONCAT(t.TABLE_SCHEMA, '/', t.TABLE_NAME)
			LEFT JOIN information_schema.INNODB_SYS_TABLESPACES ts ON ts.SPACE = it.SPACE
				AND ts.NAME NOT LIKE '%%/%%' AND ts.NAME <> 'innodb_system'
			ORDER BY t.TABLE_NAME
			""".formatted(ALL_TABLES);

	/**
	 * MySQL 8 names the InnoDB tables without SYS and has the data file path: a path outside the
	 * data directory gives the DATA DIRECTORY option.
	 */
	private static final String ALL_TABLES_8 = """
			SELECT t.*, ts.NAME AS TABLESPACE, df.PATH AS PATH
			FROM (%s) t
			LEFT JOIN information_schema.INNODB_TABLES it ON it.NAME = CONCAT(t.TABLE_SCHEMA, '/', t.TABLE_NAME)
			LEFT JOIN information_schema.INNODB_TABLESPACES ts ON ts.SPACE = it.SPACE AND ts.SPACE_TYPE = 'General'
			LEFT JOIN information_schema.INNODB_DATAFILES df ON df.SPACE = it.SPACE AND df.PATH NOT LIKE './%%'
			ORDER BY t.TABLE_NAME
			""".formatted(ALL_TABLES);

	/**
	 * Whether any user InnoDB table exists; reads no table that needs the PROCESS privilege.
	 */
	private static final String INNODB_TABLES = """
			SELECT CASE WHEN EXISTS (
				SELECT 1 FROM information_schema.TABLES
				WHERE ENGINE = 'InnoDB' AND TABLE_SCHEMA NOT IN ('mysql', 'information_schema', 'performance_schema', 'sys')
			) THEN 1 ELSE 0 END AS HAS_TABLES
			""";

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// The text block ends in a newline, so the appended ORDER BY starts its own line.
		queries.put(MySqlQueryIds.TABLE_ALL_QUERY_55, ALL_TABLES + "ORDER BY TABLE_NAME");
		// This is the 5.5 query, used for 5.6 accounts without PROCESS. These rows have no
		// TABLESPACE column.
		queries.put(MySqlQueryIds.TABLE_ALL_QUERY_NO_PROCESS_56, ALL_TABLES + "ORDER BY TABLE_NAME");
		// The %% in ALL_TABLES_56 and ALL_TABLES_8 are escapes for formatted(). The server sees
		// the patterns '%/%' and './%'.
		queries.put(MySqlQueryIds.TABLE_ALL_QUERY_56, ALL_TABLES_56);
		queries.put(MySqlQueryIds.TABLE_ALL_QUERY_8, ALL_TABLES_8);
		queries.put(MySqlQueryIds.INNODB_TABLES_56, INNODB_TABLES);
		// One query serves both ids because it reads only information_schema.TABLES, whose name
		// does not change in 8.
		queries.put(MySqlQueryIds.INNODB_TABLES_8, INNODB_TABLES);
		// Identifiers cannot be parameters: {0} and {1} are the schema and table name, quoted by
		// the caller.
		queries.put(MySqlQueryIds.SHOW_CREATE_TABLE, "SHOW CREATE TABLE {0}.{1}");
		// A table that is not partitioned has one row with no partition name; it is left out.
		queries.put(MySqlQueryIds.PARTITIONS_ALL_QUERY_55, """
				SELECT p.TABLE_NAME, p.PARTITION_NAME, p.SUBPARTITION_NAME, p.PARTITION_METHOD, p.SUBPARTITION_METHOD,
					p.PARTITION_EXPRESSION, p.SUBPARTITION_EXPRESSION, p.PARTITION_DESCRIPTION, p.PARTITION_COMMENT, p.NODEGROUP
				FROM information_schema.PARTITIONS p
				WHERE 1=1
					AND p.TABLE_SCHEMA = ?
					AND p.PARTITION_NAME IS NOT NULL
				ORDER BY p.TABLE_NAME, p.PARTITION_ORDINAL_POSITION, p.SUBPARTITION_ORDINAL_POSITION
				""");
		// Only the constraint kinds the model has; the referenced schema of a foreign key is the
		// schema of the unique key it points to.
		queries.put(MySqlQueryIds.CONSTRAINTS_55, """
				SELECT c.TABLE_NAME, c.CONSTRAINT_NAME, c.CONSTRAINT_TYPE,
					r.UNIQUE_CONSTRAINT_SCHEMA AS REFERENCED_TABLE_SCHEMA, r.REFERENCED_TABLE_NAME
				FROM information_schema.TABLE_CONSTRAINTS c
				LEFT JOIN information_schema.REFERENTIAL_CONSTRAINTS r ON r.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA
					AND r.TABLE_NAME = c.TABLE_NAME AND r.CONSTRAINT_NAME = c.CONSTRAINT_NAME
				WHERE 1=1
					AND c.TABLE_SCHEMA = ?
					AND c.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE', 'FOREIGN KEY')
				ORDER BY c.TABLE_NAME, c.CONSTRAINT_NAME
				""");
		// Columns in key order, so the n-th column and the n-th referenced column pair up.
		queries.put(MySqlQueryIds.CONSTRAINT_COLUMNS_55, """
				SELECT k.TABLE_NAME, k.CONSTRAINT_NAME, k.COLUMN_NAME, k.REFERENCED_COLUMN_NAME
				FROM information_schema.KEY_COLUMN_USAGE k
				WHERE 1=1
					AND k.TABLE_SCHEMA = ?
				ORDER BY k.TABLE_NAME, k.CONSTRAINT_NAME, k.ORDINAL_POSITION
				""");
		// This is keyed by table and constraint name so its rows match those of CONSTRAINTS_55.
		// With no ORDER BY, the row order is not fixed.
		queries.put(MySqlQueryIds.CONSTRAINTS_REF_55, """
				SELECT r.TABLE_NAME, r.CONSTRAINT_NAME, r.MATCH_OPTION, r.UPDATE_RULE, r.DELETE_RULE
				FROM information_schema.REFERENTIAL_CONSTRAINTS r
				WHERE 1=1
					AND r.CONSTRAINT_SCHEMA = ?
				""");
		return queries;
	}
}

/*
 * Checks two rules of the MySQL model without a database connection: a filtered table
 * initialization attaches columns only to the tables named in the filter, and the query library
 * holds every query the loaders ask for. The first test builds a container in memory and fills its
 * table and column maps by hand before initializing. The second reads queries by id from the
 * shared library instance.
 */
package com.raldaro.toad.dbmodel.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql.MySqlDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

class MySqlModelRulesTest {

	/**
	 * A reload of some tables gives columns only to those tables.
	 */
	@Test
	void filteredInitializationAttachesColumnsToTheNamedTablesOnly() {
		MySqlContainer db = (MySqlContainer) new MySql57DbModel(null).newContainer("db");
		for (String table : List.of("a", "b")) {
			// Each table is registered under its own name, the value each column's table name must
			// match.
			db.getTables().put(table, new MySqlTable(table, db));
			MySqlColumn column = new MySqlColumn("id", db, 1);
			column.setTableName(table);
			// Columns are keyed "table.column", so the two columns land under "a.id" and "b.id";
			// both exist before initialization runs.
			db.getColumns().put(table + ".id", column);
		}
		// Only TABLE gets a name set, and it holds "a" alone, so table "b" is outside the reload.
		ConcurrentHashMap<DatabaseObjectType, Set<String>> names = new ConcurrentHashMap<>();
		names.put(DatabaseObjectType.TABLE, Set.of("a"));

		db.getTables().initialize(names);

		// Table "a" gets exactly its one column; "b" keeps none even though "b.id" is in the
		// column map.
		assertEquals(1, db.getTables().get("a").getColumns().size());
		assertTrue(db.getTables().get("b").getColumns().isEmpty());
	}

	/**
	 * Each query the loaders run exists, and those they narrow to a name filter carry the
	 * "WHERE 1=1" that the filter replaces.
	 */
	@Test
	void everyLoaderQueryExistsAndFilteredOnesCanBeFiltered() {
		MySqlDbModelQueryLibrary library = MySqlDbModelQueryLibrary.getInstance();
		List<String> filtered = List.of("DB_ALL_QUERY", "TABLE_ALL_QUERY_55", "TABLE_ALL_QUERY_56", "TABLE_ALL_QUERY_8",
				"TABLE_ALL_QUERY_NO_PROCESS_56", "ALL_COLUMNS_QUERY_55", "ALL_COLUMNS_QUERY_56", "ALL_COLUMNS_QUERY_57",
				"PARTITIONS_ALL_QUERY_55", "CONSTRAINTS_55", "CONSTRAINT_COLUMNS_55", "CONSTRAINTS_REF_55", "INDEX", "INDEX_COLUMNS",
				"ROUTINES", "PARAMETERS", "TRIGGERS", "VIEWS", "EVENTS_55", "ALL_USER_PRIVILEGES_QUERY", "ALL_DB_PRIVILEGES_QUERY",
				"ALL_TABLE_PRIVILEGES_QUERY", "ALL_COLUMN_PRIVILEGES_QUERY", "ALL_ROUTINE_PRIVILEGES_QUERY", "ALL_PROXY_PRIVILEGES_QUERY");
		for (String id : filtered) {
			// The pattern ignores case and lets "." span newlines, and it allows any whitespace
			// around the parts, so "where 1 = 1" on its own line also passes; the id is the
			// failure message.
			assertTrue(library.getQuery(id).matches("(?is).*WHERE\\s+1\\s*=\\s*1.*"), id);
		}
		// These ids run without a name filter, so they only need to be present with some text.
		for (String id : List.of("USER_DETAIL_QUERY_55", "USER_DETAIL_QUERY_57", "CURRENT_USER", "PROCESS_PRIV", "INNODB_TABLES_56",
				"INNODB_TABLES_8", "SHOW_CREATE_TABLE", "SHOW_CREATE_VIEW", "SHOW_CREATE_TRIGGER", "SHOW_CREATE_ROUTINE", "SHOW_CREATE_EVENT")) {
			assertTrue(!library.getQuery(id).isEmpty(), id);
		}
	}
}

/*
 * Runs against a live MariaDB server and checks that edits made through a DatabaseModifier reach
 * both the result's data model and the table. Each test gets a fresh modifier_test database and a
 * connector built on the MySQL query library. It creates a table and describes its columns by
 * hand, with types, an auto-increment flag or a current-time default. It then loads a query result
 * into an IDataModel and builds a modifier by platform name from an analysis that lists the
 * identifying column indexes. The rows helper reads the table again over plain JDBC, so assertions
 * see what the server holds, not what the model shows.
 */
package com.raldaro.toad.execution.result.modifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.modifier.api.ModifierRow;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifier;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.type.Int;
import com.raldaro.toad.mysql.core.type.Timestamp;
import com.raldaro.toad.mysql.core.type.Varchar;
import com.raldaro.toad.mysql.model.MySqlColumn;
import com.raldaro.toad.mysql.model.MySqlDefaultValue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rows of a MariaDB query result edited and written back through the modifier registered for the
 * MySQL platforms.
 */
class MySqlModifierTest {

	/**
	 * Opened fresh for each test in connect and closed in close.
	 */
	private Connection connection;
	private IConnector connector;

	/**
	 * Runs once for the class, before any test asks LiveModifier for a modifier of a registered
	 * platform.
	 */
	@BeforeAll
	static void platform() throws Exception {
		LiveModifier.startExtensionRegistry();
	}

	@BeforeEach
	void connect() {
		connection = LiveModifier.mariaDb();
		// IF NOT EXISTS lets setup succeed when an earlier run left the database behind. The USE
		// that follows puts every test table in it.
		LiveModifier.execute(connection, "CREATE DATABASE IF NOT EXISTS modifier_test");
		LiveModifier.execute(connection, "USE modifier_test");
		connector = LiveModifier.connector(connection, MySqlQueryLibrary.getInstance());
	}

	@AfterEach
	void close() throws Exception {
		// Dropping the whole database removes every table the test made, so the next test starts
		// empty.
		LiveModifier.execute(connection, "DROP DATABASE modifier_test");
		connection.close();
	}

	/**
	 * Callers add the auto-increment extra or a default value afterwards on the column this
	 * returns.
	 */
	private MySqlColumn column(IQueryable table, String name, com.raldaro.toad.model.type.DbDataType type) {
		MySqlColumn column = new MySqlColumn(table, null, name, table.getName());
		column.setSqlDataType(type);
		return column;
	}

	/**
	 * Builds one list per row in column order. With no rows it returns an empty list.
	 */
	private List<List<Object>> rows(String sql) throws Exception {
		List<List<Object>> rows = new ArrayList<>();
		try (ResultSet resultSet = connection.createStatement().executeQuery(sql)) {
			while (resultSet.next()) {
				List<Object> row = new ArrayList<>();
				for (int column = 1; column <= resultSet.getMetaData().getColumnCount(); column++) {
					row.add(resultSet.getObject(column));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * A table without a unique key: all columns identify a row, so an inserted row takes the
	 * server's id and time default before it is read back.
	 */
	@Test
	void writesEditedRowsBack() throws Exception {
		// KEY (id) is a plain index, not a unique one, so the table has no unique key. That is why
		// the analysis below lists all three columns as identifying.
		LiveModifier.execute(connection, "CREATE TABLE item (id INT AUTO_INCREMENT, name VARCHAR(20), created TIMESTAMP DEFAULT CURRENT_TIMESTAMP, KEY (id))");
		LiveModifier.execute(connection, "INSERT INTO item (name) VALUES ('one')");
		IQueryable table = LiveModifier.table("item", connector);
		MySqlColumn id = column(table, "id", Int.getInstance());
		// The auto_increment extra and the CURRENT_TIMESTAMP default mark the columns the server
		// fills on insert.
		id.setExtra("auto_increment");
		MySqlColumn created = column(table, "created", Timestamp.getInstance());
		created.setDefaultValue(new MySqlDefaultValue(created, "CURRENT_TIMESTAMP", connector));
		List<ISqlColumn> columns = List.of(id, column(table, "name", Varchar.getInstance()), created);
		IDataModel model = LiveModifier.query(connection, connector, "SELECT id, name, created FROM item");
		// The indexes 0, 1, 2 name id, name and created as the columns that pick out a row.
		DatabaseModifier modifier = LiveModifier.modifier("MARIADB_10_4", LiveModifier.analysis(table, columns, 0, 1, 2), "item", connector, model);

		// Changes row 0, column 1 ("one") to "uno". The model is expected to hold the new value
		// afterwards.
		modifier.updateRow(LiveModifier.edit(model, 0, 1, "uno"));
		assertEquals("uno", model.getCell(0, 1).getValue());

		ModifierRow newRow = LiveModifier.newRow(model);
		newRow.modifyCellValue(newRow.getDataModelRow().getCell(1), "two");
		modifier.insertNewRow(newRow);
		assertEquals(2, model.getItemCount());
		// The first row took id 1 from AUTO_INCREMENT, so the inserted row should read back id 2
		// from the server.
		assertEquals(2, ((Number) model.getCell(1, 0).getValue()).intValue());
		assertEquals("two", model.getCell(1, 1).getValue());
		// No time was given for created, so a non-null value here must come from the server's
		// default.
		assertNotNull(model.getCell(1, 2).getValue());

		// Deletes row 0, the row with id 1. The table query then shows only id 2, and the model
		// shrinks to one row.
		modifier.deleteRow(new ModifierRow(ModifierRow.EModifierRowType.DELETE, model.getRow(0)));
		assertEquals(List.of(List.of(2, "two")), rows("SELECT id, name FROM item"));
		assertEquals(1, model.getItemCount());
	}

	/** Identical rows: an update or delete through the row's values touches one of them. */
	@Test
	void changesOneOfIdenticalRows() throws Exception {
		LiveModifier.execute(connection, "CREATE TABLE pair (name VARCHAR(20))");
		// Three equal rows, so no column value can tell them apart.
		LiveModifier.execute(connection, "INSERT INTO pair VALUES ('a'), ('a'), ('a')");
		IQueryable table = LiveModifier.table("pair", connector);
		IDataModel model = LiveModifier.query(connection, connector, "SELECT name FROM pair");
		DatabaseModifier modifier = LiveModifier.modifier("MYSQL_5_7", LiveModifier.analysis(table, List.of(column(table, "name", Varchar.getInstance())), 0), "pair", connector, model);

		// Updates row 0 and then deletes row 1. Out of three "a" rows this should leave one "a"
		// and one "b", which the sorted query checks.
		modifier.updateRow(LiveModifier.edit(model, 0, 0, "b"));
		modifier.deleteRow(new ModifierRow(ModifierRow.EModifierRowType.DELETE, model.getRow(1)));
		assertEquals(List.of(List.of("a"), List.of("b")), rows("SELECT name FROM pair ORDER BY name"));
	}

	/** A time the user enters in an identifying column whose default is the current time is the one inserted. */
	@Test
	void insertsTheTimeGivenForATimeDefault() throws Exception {
		LiveModifier.execute(connection, "CREATE TABLE stamp (name VARCHAR(20), created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		IQueryable table = LiveModifier.table("stamp", connector);
		MySqlColumn created = column(table, "created", Timestamp.getInstance());
		created.setDefaultValue(new MySqlDefaultValue(created, "CURRENT_TIMESTAMP", connector));
		IDataModel model = LiveModifier.query(connection, connector, "SELECT name, created FROM stamp");
		DatabaseModifier modifier = LiveModifier.modifier("MARIADB_10_4", LiveModifier.analysis(table, List.of(column(table, "name", Varchar.getInstance()), created), 0, 1), "stamp", connector, model);

		ModifierRow newRow = LiveModifier.newRow(model);
		// Built with a fixed value so that a server-filled current time could not match it.
		java.sql.Timestamp given = java.sql.Timestamp.valueOf("2001-02-03 04:05:06");
		newRow.modifyCellValue(newRow.getDataModelRow().getCell(0), "one");
		newRow.modifyCellValue(newRow.getDataModelRow().getCell(1), given);
		modifier.insertNewRow(newRow);
		// The read-back time must equal the given one, which shows the default did not replace it.
		assertEquals(List.of(List.of("one", given)), rows("SELECT name, created FROM stamp"));
	}
}

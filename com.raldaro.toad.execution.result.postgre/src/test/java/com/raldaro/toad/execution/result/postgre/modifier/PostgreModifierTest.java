/*
 * Exercises write-back of edited PostgreSQL result rows against a live server. Before each test a
 * fresh connection, a connector over it and a queryable for table "item" are made; each test
 * creates a temporary table, queries it into a data model and builds a DatabaseModifier from a
 * statement analysis of hand-made columns. The modifier's statements and the checking queries run
 * on the same connection and inside one transaction. After each test that transaction is rolled
 * back and the connection closed, so the temporary table and every row change vanish.
 */
package com.raldaro.toad.execution.result.postgre.modifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.modifier.LiveModifier;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow.EModifierRowType;
import com.raldaro.toad.execution.result.modifier.api.ModifierRow;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifier;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.postgre.core.type.CharacterVarying;
import com.raldaro.toad.postgre.core.type.Integer;
import com.raldaro.toad.postgre.model.PgColumn;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rows of a PostgreSQL query result edited and written back through the modifier registered for
 * PostgreSQL, which finds a changed or inserted row again by its CTID.
 */
class PostgreModifierTest {

	/**
	 * Set anew before each test; the connector and the table are both built on this connection.
	 */
	private Connection connection;
	private IConnector connector;
	private IQueryable table;

	@BeforeAll
	static void platform() throws Exception {
		LiveModifier.startExtensionRegistry();
	}

	@BeforeEach
	void connect() throws Exception {
		connection = LiveModifier.postgres();
		// With auto-commit off, the rollback in close undoes the temporary table and all edits,
		// because PostgreSQL rolls back DDL as well.
		connection.setAutoCommit(false);
		connector = LiveModifier.connector(connection, null);
		table = LiveModifier.table("item", connector);
	}

	@AfterEach
	void close() throws Exception {
		connection.rollback();
		connection.close();
	}

	/**
	 * Builds column metadata for the per-test table with the given type and nullability, standing
	 * in for what the statement analysis would report.
	 */
	private PgColumn column(String name, com.raldaro.toad.model.type.DbDataType type, boolean nullable) {
		PgColumn column = new PgColumn(table, null, name, "item");
		column.setSqlDataType(type);
		column.setNullable(nullable);
		return column;
	}

	/**
	 * Reads the first two columns of every row on the test's own connection, so uncommitted
	 * changes of this transaction are visible; Arrays.asList is used because List.of rejects null
	 * cells.
	 */
	private List<List<Object>> rows(String sql) throws Exception {
		List<List<Object>> rows = new ArrayList<>();
		try (ResultSet resultSet = connection.createStatement().executeQuery(sql)) {
			while (resultSet.next()) {
				rows.add(Arrays.asList(resultSet.getObject(1), resultSet.getObject(2)));
			}
		}
		return rows;
	}

	@Test
	void writesEditedRowsBack() throws Exception {
		LiveModifier.execute(connection, "CREATE TEMPORARY TABLE item (id SERIAL PRIMARY KEY, name VARCHAR(20))");
		LiveModifier.execute(connection, "INSERT INTO item (name) VALUES ('one')");
		IDataModel model = LiveModifier.query(connection, connector, "SELECT id, name FROM item");
		// The column list follows the select list order, id then name.
		DatabaseModifier modifier = LiveModifier.modifier("POSTGRESQL_12", LiveModifier.analysis(table,
				List.of(column("id", Integer.getInstance(), false), column("name", CharacterVarying.getInstance(), true)), 0), "item", connector, model);

		// Edits row 0, column 1 (name) and writes it; the model cell holds the new value
		// afterwards.
		modifier.updateRow(LiveModifier.edit(model, 0, 1, "uno"));
		assertEquals("uno", model.getCell(0, 1).getValue());

		// A new row left empty is inserted with its nullable columns null; its serial id is read back.
		modifier.insertNewRow(LiveModifier.newRow(model));
		// One row already exists, so the serial default gives the new row id 2.
		assertEquals(Arrays.asList(2, null), Arrays.asList(model.getCell(1, 0).getValue(), model.getCell(1, 1).getValue()));
		// The edit and the insert both reached the table: 'one' became 'uno' and row 2 has a null
		// name.
		assertEquals(List.of(Arrays.asList(1, "uno"), Arrays.asList(2, null)), rows("SELECT id, name FROM item ORDER BY id"));

		// Deleting model row 0, the one with id 1, leaves only the inserted row.
		modifier.deleteRow(new ModifierRow(EModifierRowType.DELETE, model.getRow(0)));
		assertEquals(List.of(Arrays.asList(2, null)), rows("SELECT id, name FROM item"));
	}

	/** Identical rows: an update or delete through the row's values touches one of them. */
	@Test
	void changesOneOfIdenticalRows() throws Exception {
		// No primary key here, so no column set tells the three rows apart.
		LiveModifier.execute(connection, "CREATE TEMPORARY TABLE item (name VARCHAR(20), note VARCHAR(20))");
		LiveModifier.execute(connection, "INSERT INTO item VALUES ('a', 'x'), ('a', 'x'), ('a', 'x')");
		IDataModel model = LiveModifier.query(connection, connector, "SELECT name, note FROM item");
		DatabaseModifier modifier = LiveModifier.modifier("POSTGRESQL", LiveModifier.analysis(table,
				List.of(column("name", CharacterVarying.getInstance(), true), column("note", CharacterVarying.getInstance(), true)), 0, 1), "item", connector, model);

		modifier.updateRow(LiveModifier.edit(model, 0, 0, "b"));
		modifier.deleteRow(new ModifierRow(EModifierRowType.DELETE, model.getRow(1)));
		// Starting from three 'a' rows, the update leaves a, a, b and the delete removes one 'a';
		// ordering by name puts 'a' first.
		assertEquals(List.of(Arrays.asList("a", "x"), Arrays.asList("b", "x")), rows("SELECT name, note FROM item ORDER BY name"));
	}
}

/*
 * Fills a WMySqlDatabase with a name, latin1 and latin1_swedish_ci, generates its DDL through
 * MySqlDatabaseGenerator, runs the commands on MariaDB and checks the defaults that
 * information_schema.SCHEMATA records for the database. The database is dropped before the run and
 * again in finally.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.mysql.ui.MariaDbAccess;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlDatabase;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The new-database wizard's model turned into its script and run on MariaDB.
 */
class MySqlDatabaseGeneratorTest {

	private static final String DATABASE = "toad_ui_wizard_db";

	@Test
	void createsTheDatabaseWithItsCharacterSetAndCollation() throws Exception {
		WMySqlDatabase database = new WMySqlDatabase();
		database.setName(DATABASE);
		database.setCharacterSet("latin1");
		database.setCollation("latin1_swedish_ci");
		NewDbObjectWizardStructure structure = new NewDbObjectWizardStructure(null);
		structure.setNewObject(database);

		// getDdlCommands yields one statement per list entry, and MariaDbAccess.run executes each
		// on its own.
		List<String> commands = new MySqlDatabaseGenerator().generate(structure).getDdlCommands();

		try (Connection connection = MariaDbAccess.connect(); Statement statement = connection.createStatement()) {
			// Dropping first lets the generated commands create the database even after an earlier
			// failed run.
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			try {
				MariaDbAccess.run(connection, commands);
				try (ResultSet schema = statement.executeQuery(
						"SELECT DEFAULT_CHARACTER_SET_NAME, DEFAULT_COLLATION_NAME FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = '" + DATABASE + "'")) {
					// No row means the commands created no such database; they are joined with
					// semicolons into the failure message.
					assertTrue(schema.next(), String.join(";", commands));
					assertEquals("latin1", schema.getString(1));
					assertEquals("latin1_swedish_ci", schema.getString(2));
				}
			} finally {
				statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			}
		}
	}
}

/*
 * Fills a WPgDatabase with a name, template, connection limit and comment, and generates its DDL
 * through PgDatabaseGenerator. The test runs that DDL on the server from PgAccess, then reads
 * pg_database to check the limit, encoding and comment.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.postgre.ui.PgAccess;
import com.raldaro.toad.postgre.ui.wizards.model.WPgDatabase;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The new-database wizard's model turned into its script and run on PostgreSQL.
 */
class PgDatabaseGeneratorTest {

	private static final String DATABASE = "toad_ui_wizard_db";

	@Test
	void createsTheDatabaseWithItsPropertiesAndComment() throws Exception {
		WPgDatabase database = new WPgDatabase();
		database.setName(DATABASE);
		database.setTemplate("template0");
		database.setConnectionLimit(5);
		database.setComment("made by the wizard's model");
		NewDbObjectWizardStructure structure = new NewDbObjectWizardStructure(null);
		structure.setNewObject(database);

		List<String> commands = new PgDatabaseGenerator().generate(structure).getDdlCommands();

		try (Connection connection = PgAccess.connect(); Statement statement = connection.createStatement()) {
			// The database is dropped both before and in the finally block. A leftover from an
			// aborted run therefore cannot make the creation fail, and the database is removed
			// even when an assertion fails.
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			try {
				PgAccess.run(connection, commands);
				try (PreparedStatement query = connection.prepareStatement("SELECT datconnlimit, pg_encoding_to_char(encoding), "
						+ "shobj_description(oid, 'pg_database') FROM pg_database WHERE datname = ?")) {
					query.setString(1, DATABASE);
					try (ResultSet row = query.executeQuery()) {
						// The generated script becomes the failure message, so a missing row shows
						// what was run.
						assertTrue(row.next(), String.join(";", commands));
						assertEquals(5, row.getInt(1));
						// The encoding is never set here, so this expects the UTF8 default from
						// WPgDatabase.
						assertEquals("UTF8", row.getString(2));
						assertEquals("made by the wizard's model", row.getString(3));
					}
				}
			} finally {
				statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			}
		}
	}
}

/*
 * Sets up a WPgSequence named seq with a start of 5, an increment of 2 and a maximum of 99, and
 * generates its DDL. The test runs that DDL inside a freshly created schema and then reads
 * pg_sequences to check the start, increment and both limits.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.postgre.ui.PgAccess;
import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.ui.wizards.model.structure.NewSequenceWizardStructure;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The new-sequence wizard's model turned into its script and run on PostgreSQL.
 */
class PgSequenceGeneratorTest {

	private static final String SCHEMA = "toad_ui_wizard_seq";

	@Test
	void createsTheSequenceWithItsStartIncrementAndLimits() throws Exception {
		WPgSequence sequence = new WPgSequence();
		sequence.setName("seq");
		sequence.setScopeName(SCHEMA);
		// The values are passed as strings, which is the form the sequence model takes them in.
		sequence.setStartWith("5");
		sequence.setIncrementBy("2");
		sequence.setMaxValue("99");
		NewSequenceWizardStructure structure = new NewSequenceWizardStructure(null);
		structure.setNewObject(sequence);

		List<String> commands = new PgSequenceGenerator().generate(structure).getDdlCommands();

		try (Connection connection = PgAccess.connect(); Statement statement = connection.createStatement()) {
			// CASCADE also removes the sequence inside the schema, so both the initial and the
			// final drop clear everything this test made.
			statement.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
			statement.execute("CREATE SCHEMA " + SCHEMA);
			try {
				PgAccess.run(connection, commands);
				// Concatenating into the query is used here with the constant schema name and the
				// fixed sequence name.
				try (ResultSet row = statement.executeQuery("SELECT start_value, increment_by, min_value, max_value FROM pg_sequences"
						+ " WHERE schemaname = '" + SCHEMA + "' AND sequencename = 'seq'")) {
					assertTrue(row.next(), String.join(";", commands));
					assertEquals(5, row.getLong(1));
					assertEquals(2, row.getLong(2));
					// The minimum is never set, so this expects 1, the PostgreSQL default for an
					// ascending sequence. The script must therefore not set a different minimum.
					assertEquals(1, row.getLong(3));
					assertEquals(99, row.getLong(4));
				}
			} finally {
				statement.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
			}
		}
	}
}

/*
 * Starts a live runtime with the MySQL platform provider, fills a WMySqlTrigger with a name,
 * database, table and a one-statement body, and generates its DDL with MySqlTriggerGenerator over
 * a proxy connector. The commands run on MariaDB in a fresh database holding table t.
 * information_schema.TRIGGERS is then read to check the timing, the event and that the definer is
 * the connected account.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.mysql.platform.MySqlPlatformProvider;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.ui.MariaDbAccess;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The new-trigger wizard's model turned into its script, through the MySQL platform of the
 * program's runtime, and run on MariaDB.
 */
class MySqlTriggerGeneratorTest {

	private static final String DATABASE = "toad_ui_wizard_trg";

	/** The wizard reads only the connection's database system and version. */
	private static <T> T connection(Class<T> type) {
		// One method serves both proxies: the connector's getPlatform returns an IDbPlatform
		// proxy, which answers getDatabaseSystem with MYSQL; getVersion gives 5.7.0 and every
		// other method null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> switch (m.getName()) {
			case "getPlatform" -> connection(IDbPlatform.class);
			case "getDatabaseSystem" -> DatabaseSystem.MYSQL;
			case "getVersion" -> new Version(5, 7, 0);
			default -> null;
		}));
	}

	@Test
	void createsTheTriggerAsTheCurrentUser() throws Exception {
		// The generator asks PlatformProvider.getInstance for the MySQL platform, so the runtime
		// must be started first.
		LiveRuntime.start(ToadextPlugin.class, PlatformProvider.class, MySqlPlatformProvider.class);
		WMySqlTrigger trigger = new WMySqlTrigger();
		trigger.setName("trg");
		trigger.setScopeName(DATABASE);
		trigger.setObject("t");
		// Timing and event stay at the BEFORE INSERT defaults of WMySqlTrigger, which the
		// assertion expects.
		trigger.setBody("SET @fired = 1");
		NewDbObjectWizardStructure structure = new NewDbObjectWizardStructure(null);
		structure.setNewObject(trigger);
		structure.setConnector(connection(IConnector.class));

		List<String> commands = new MySqlTriggerGenerator().generate(structure).getDdlCommands();

		try (Connection connection = MariaDbAccess.connect(); Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			statement.execute("CREATE DATABASE " + DATABASE);
			// The trigger names table t, which must exist before its CREATE TRIGGER runs.
			statement.execute("CREATE TABLE " + DATABASE + ".t (id INT)");
			try {
				MariaDbAccess.run(connection, commands);
				try (ResultSet row = statement.executeQuery("SELECT ACTION_TIMING, EVENT_MANIPULATION, DEFINER = CURRENT_USER()"
						+ " FROM information_schema.TRIGGERS WHERE TRIGGER_SCHEMA = '" + DATABASE + "' AND TRIGGER_NAME = 'trg'")) {
					assertTrue(row.next(), String.join(";", commands));
					// The three columns are joined into one string so a failure shows them all;
					// the last is true only when the definer equals CURRENT_USER().
					assertEquals("BEFORE INSERT true", row.getString(1) + " " + row.getString(2) + " " + row.getBoolean(3));
				}
			} finally {
				statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
			}
		}
	}
}

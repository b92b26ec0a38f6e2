/*
 * Runs live tests of the EDB platform's connector against a database server. A one-time setup
 * starts the runtime with the core, PostgreSQL and EDB plugins and sets the EDB driver property to
 * the location of com.edb.Driver. Each test then builds its connector through connector(password).
 * The tests log on and read a query result, check that the two platform families keep separate
 * driver paths, and check that a wrong password is refused.
 */
package com.raldaro.toad.edb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.edb.core.EdbPlatform;
import com.raldaro.toad.edb.core.EdbPlatformFamily;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.LiveRuntime;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An EDB connection through the program's EDB connector and adapter, whose driver path holds the EDB driver (its
 * stand-in, which hands jdbc:edb: on to the PostgreSQL driver); a PostgreSQL server stands in for the EDB server.
 */
class EdbConnectionTest {

	@BeforeAll
	static void runtime() throws Exception {
		LiveRuntime.assumeServer();
		LiveRuntime.start(ToadextPlugin.class, PostgrePlugin.class, EdbPlatform.class);
		// The property is set after start, and its value is the code location LiveRuntime reports
		// for com.edb.Driver.
		System.setProperty("com.raldaro.toad.jdbc.edb", LiveRuntime.location(com.edb.Driver.class).toString());
	}

	static PgConnector connector(String password) {
		// The cast to PgConnector requires the EDB family to create a PostgreSQL-style connector;
		// anything else throws ClassCastException here.
		PgConnector connector = (PgConnector) EdbPlatformFamily.getInstance().createConnector(null, Origin.DEFAULT);
		PgConnectionProperties properties = (PgConnectionProperties) connector.getProperties();
		properties.setHost(LiveRuntime.host());
		properties.setPort(LiveRuntime.port());
		// This database name is what the first test expects current_database() to return.
		properties.setDb("postgres");
		connector.setUserName(LiveRuntime.user());
		connector.setPassword(password);
		return connector;
	}

	@Test
	void connectsThroughTheEdbDriverAndReadsAResult() throws Exception {
		PgConnector connector = connector(LiveRuntime.password());
		connector.logonTesting();
		try (IDataset dataset = connector.getExecutorPool().fetch(new Executable("SELECT current_database() AS db"),
				ExecutorOperationPriority.STATEMENT_EXECUTION)) {
			assertTrue(dataset.next());
			assertEquals("postgres", dataset.getString("db"));
		} finally {
			// Logging off in finally closes the session even when an assertion above fails.
			connector.logoffTesting();
		}
	}

	@Test
	void keepsItsDriverPathApartFromPostgreSql() throws Exception {
		String driver = LiveRuntime.location(com.edb.Driver.class).toString();
		String postgresql = LiveRuntime.location(org.postgresql.Driver.class).toString();
		PgPlatformFamily.getInstance().saveDriver(postgresql);
		// Both paths are saved before either is read back, so if the two families shared one
		// stored path, one of the two assertions would fail.
		EdbPlatformFamily.getInstance().saveDriver(driver);
		assertEquals(driver, EdbPlatformFamily.getInstance().getDriverPath());
		assertEquals(postgresql, PgPlatformFamily.getInstance().getDriverPath());
	}

	@Test
	void refusesAWrongPassword() {
		// The "not-" prefix makes this password always differ from the real one.
		ExecutionException refused = assertThrows(ExecutionException.class, () -> connector("not-" + LiveRuntime.password()).logonTesting());
		assertTrue(refused.getMessage().contains("password authentication failed"), refused.getMessage());
	}
}

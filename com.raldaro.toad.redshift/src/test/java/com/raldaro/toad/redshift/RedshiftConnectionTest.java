/*
 * Logs on through a Redshift connector, runs a query, and checks that a wrong password is refused,
 * with one front door opened before all tests and closed after them. Also checks that saving
 * driver paths for PostgreSQL and Redshift keeps each family's path apart.
 */
package com.raldaro.toad.redshift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ToadextPlugin;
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
import com.raldaro.toad.redshift.core.RedshiftPlatform;
import com.raldaro.toad.redshift.core.RedshiftPlatformFamily;
import com.raldaro.toad.redshift.server.RedshiftFrontDoor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A Redshift connection through the program's Redshift connector and adapter, whose driver path holds the Redshift
 * driver; a PostgreSQL server stands in for the Redshift server behind the Redshift front door stand-in. The
 * connection uses the program's custom connection string with the driver's ssl=false (the stand-in has no SSL).
 */
class RedshiftConnectionTest {

	private static RedshiftFrontDoor door;

	@BeforeAll
	static void runtime() throws Exception {
		LiveRuntime.assumeServer();
		LiveRuntime.start(ToadextPlugin.class, PostgrePlugin.class, RedshiftPlatform.class);
		// The Redshift driver location is set as a system property before any connector is
		// created.
		System.setProperty("com.raldaro.toad.jdbc.redshift", LiveRuntime.location(com.amazon.redshift.jdbc42.Driver.class).toString());
		// The connection string later takes its port from door.getPort(), not from the 0 passed
		// here.
		door = new RedshiftFrontDoor(0, LiveRuntime.host(), LiveRuntime.port());
	}

	@AfterAll
	static void closeDoor() throws Exception {
		// door stays null when the setup threw before assigning it, and then closing is skipped.
		if (door != null) {
			door.close();
		}
	}

	static PgConnector connector(String password) {
		// Created by the Redshift family but cast to PgConnector, whose properties are
		// PgConnectionProperties.
		PgConnector connector = (PgConnector) RedshiftPlatformFamily.getInstance().createConnector(null, Origin.DEFAULT);
		PgConnectionProperties properties = (PgConnectionProperties) connector.getProperties();
		properties.setUseCustomConnectionString(true);
		properties.setCustomJdbcConnectString("jdbc:redshift://127.0.0.1:" + door.getPort() + "/postgres?ssl=false");
		connector.setUserName(LiveRuntime.user());
		connector.setPassword(password);
		return connector;
	}

	@Test
	void connectsThroughTheRedshiftDriverAndReadsAResult() throws Exception {
		PgConnector connector = connector(LiveRuntime.password());
		// Logon runs before the try, so a failed logon skips logoffTesting. The dataset is closed
		// before the finally block logs off.
		connector.logonTesting();
		try (IDataset dataset = connector.getExecutorPool().fetch(new Executable("SELECT 'redshift' AS door, 1 + 1 AS two"),
				ExecutorOperationPriority.STATEMENT_EXECUTION)) {
			assertTrue(dataset.next());
			assertEquals("redshift", dataset.getString("door"));
			// The value is read as Number, so the check does not depend on which numeric class the
			// driver returns.
			assertEquals(2, ((Number) dataset.get("two")).intValue());
		} finally {
			connector.logoffTesting();
		}
	}

	@Test
	void keepsItsDriverPathApartFromPostgreSql() throws Exception {
		String driver = LiveRuntime.location(com.amazon.redshift.jdbc42.Driver.class).toString();
		String postgresql = LiveRuntime.location(org.postgresql.Driver.class).toString();
		// PostgreSQL is saved first, so the Redshift save must not overwrite its path.
		PgPlatformFamily.getInstance().saveDriver(postgresql);
		RedshiftPlatformFamily.getInstance().saveDriver(driver);
		assertEquals(driver, RedshiftPlatformFamily.getInstance().getDriverPath());
		assertEquals(postgresql, PgPlatformFamily.getInstance().getDriverPath());
	}

	@Test
	void refusesAWrongPassword() {
		// The "not-" prefix makes the password wrong whatever the real one is. The message must
		// contain the server's refusal, and it is shown if it does not.
		ExecutionException refused = assertThrows(ExecutionException.class, () -> connector("not-" + LiveRuntime.password()).logonTesting());
		assertTrue(refused.getMessage().contains("password authentication failed"), refused.getMessage());
	}
}

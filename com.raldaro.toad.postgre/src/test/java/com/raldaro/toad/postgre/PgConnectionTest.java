/*
 * Tests, against a live PostgreSQL server, that a connector made by the PostgreSQL platform family
 * logs on, runs a query through its executor pool and logs off, and that a wrong password or an
 * unreadable key store is reported. The static setup starts the runtime with both plugins and sets
 * the driver path system property before any connector exists, so each logon can load the driver
 * from that path. connector(String) is the shared factory, also used by PgModelLoadingTest. Each
 * test that logs on logs off in a finally block, so a failed assertion leaves no session open.
 */
package com.raldaro.toad.postgre;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.postgre.core.drivers.CustomSSLSocketFactoryProvider;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.postgresql.core.SocketFactoryFactory;
import org.postgresql.util.PSQLException;

/**
 * A PostgreSQL connection through the program's PostgreSQL connector, adapter (the driver from its driver path) and
 * executor.
 */
class PgConnectionTest {

	@BeforeAll
	static void runtime() throws Exception {
		LiveRuntime.assumeServer();
		LiveRuntime.start(ToadextPlugin.class, PostgrePlugin.class);
		// The driver path the family's default adapter is made of.
		System.setProperty("com.raldaro.toad.jdbc.postgres", LiveRuntime.location(org.postgresql.Driver.class).toString());
	}

	/**
	 * Builds a connector aimed at the live server's postgres database with the given password but
	 * does not log on, so each caller chooses logonTesting or logon itself. The cast of its
	 * properties assumes the family's connector for Origin.DEFAULT carries PgConnectionProperties.
	 */
	static PgConnector connector(String password) {
		PgConnector connector = (PgConnector) PgPlatformFamily.getInstance().createConnector(null, Origin.DEFAULT);
		PgConnectionProperties properties = (PgConnectionProperties) connector.getProperties();
		properties.setHost(LiveRuntime.host());
		properties.setPort(LiveRuntime.port());
		properties.setDb("postgres");
		connector.setUserName(LiveRuntime.user());
		connector.setPassword(password);
		return connector;
	}

	@Test
	void connectsAndReadsAResult() throws Exception {
		PgConnector connector = connector(LiveRuntime.password());
		connector.logonTesting();
		// One row checks four reads: a plain text, an integer product (6 * 7 gives 42), and two
		// values that getStringArray must return as two elements each, a space-separated text and
		// an int2vector.
		try (IDataset dataset = connector.getExecutorPool().fetch(new Executable("SELECT current_user AS who, 6 * 7 AS answer, 'a b' AS words, '1 2'::int2vector AS keys"),
				ExecutorOperationPriority.STATEMENT_EXECUTION)) {
			assertTrue(dataset.next());
			assertEquals(LiveRuntime.user(), dataset.getString("who"));
			// get returns the column as a Number whose concrete class is not fixed here, so it is
			// compared through intValue.
			assertEquals(42, ((Number) dataset.get("answer")).intValue());
			assertArrayEquals(new String[] { "a", "b" }, dataset.getStringArray("words"));
			assertArrayEquals(new String[] { "1", "2" }, dataset.getStringArray("keys"));
		} finally {
			connector.logoffTesting();
		}
	}

	@Test
	void theModelIsThatOfThePlatformTheServerVersionChooses() throws Exception {
		PgConnector connector = connector(LiveRuntime.password());
		// The platform of a server of another version, as a connection keeps it until it connects.
		connector.setPlatform(PgPlatformFamily.getInstance().getDbPlatform(new Version(12, 0, 0)));
		connector.logonTesting();
		try {
			// Compares the model's name with the ID of the platform the connector holds after
			// logon, not with the version 12 platform set before it.
			assertEquals(connector.getPlatform().getID(), connector.getModel().getName());
		} finally {
			connector.logoffTesting();
		}
	}

	@Test
	void refusesAWrongPassword() {
		// Prefixing "not-" makes the password always differ from the real one; the server's own
		// message text has to reach the ExecutionException.
		ExecutionException refused = assertThrows(ExecutionException.class, () -> connector("not-" + LiveRuntime.password()).logonTesting());
		assertTrue(refused.getMessage().contains("password authentication failed"), refused.getMessage());
	}

	@Test
	void theDriverReportsWhyTheKeyStoreOfUserCertificatesCannotBeRead(@TempDir Path dir) {
		System.setProperty("com.raldaro.toad.keyStorePath", dir.resolve("missing.p12").toString());
		System.setProperty("com.raldaro.toad.keyStorePwd", "secret");
		Properties properties = new Properties();
		properties.setProperty("sslfactory", CustomSSLSocketFactoryProvider.class.getName());

		// Asking the driver for the SSL socket factory named by sslfactory instantiates the
		// provider class, and its failure comes back wrapped in a PSQLException.
		Throwable cause = assertThrows(PSQLException.class, () -> SocketFactoryFactory.getSslSocketFactory(properties));
		// Walks to the innermost cause, since the wrapping depth is not fixed; the missing key
		// store file must be what surfaced at the bottom.
		while (cause.getCause() != null) {
			cause = cause.getCause();
		}
		assertInstanceOf(FileNotFoundException.class, cause);
	}
}

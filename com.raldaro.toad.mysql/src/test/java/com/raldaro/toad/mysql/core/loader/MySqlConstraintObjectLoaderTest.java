/*
 * Checks against a live server that reloading a CHECK constraint reports success. The test needs a
 * MySQL driver jar and the program's runtime first. It then logs on through LiveConnection,
 * creates a scratch database with a table that has one CHECK, reloads that constraint and drops
 * the database. It is skipped, not failed, when the driver or the logon is missing.
 */
package com.raldaro.toad.mysql.core.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.mysql.LiveConnection;
import com.raldaro.toad.mysql.MySqlPlugin;
import com.raldaro.toad.mysql.model.MySqlConstraint;
import com.raldaro.toad.mysql.model.MySqlDatabase;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * A constraint's reload on MariaDB (mariadb.host, .port, .user, .password; default 127.0.0.1:3306
 * root/root), through the program's MySQL connector and the MySQL driver from drivers.dir.
 */
class MySqlConstraintObjectLoaderTest {

	/**
	 * This is a fixed scratch database name; the test creates and drops it on each run.
	 */
	private static final String DATABASE = "h31a_check";

	/** A CHECK has no key columns; its reload must still count as loaded, or the constraint is dropped and reloaded without end. */
	@Test
	void aCheckConstraintIsLoaded() throws Exception {
		// Any file whose name starts with the driver's artifact name counts, and the first one
		// found is used.
		File[] jars = new File(System.getProperty("drivers.dir", "target/drivers")).listFiles((dir, name) -> name.startsWith("mysql-connector-j"));
		assumeTrue(jars != null && jars.length > 0, "no MySQL driver");
		// The runtime has to be started before LiveConnection can look up the MYSQL platform.
		LiveRuntime.start(ToadextPlugin.class, MySqlPlugin.class);
		String result = new LiveConnection(c -> {
			IExecutorPool pool = c.getExecutorPool();
			pool.execute(new Executable("CREATE DATABASE " + DATABASE), ExecutorOperationPriority.UI_OPERATION);
			try {
				// The CHECK is named here so that the constraint object below can refer to it by
				// the same name.
				pool.execute(new Executable("CREATE TABLE " + DATABASE + ".t (qty INT, CONSTRAINT chk_qty CHECK (qty > 0))"), ExecutorOperationPriority.UI_OPERATION);
				MySqlConstraint check = new MySqlConstraint(new MySqlDatabase(c.getModel(), null, DATABASE), null, "chk_qty", "t");
				check.setType(ConstraintType.CHECK);
				// doReload's result becomes the text that is compared with "true".
				return String.valueOf(new MySqlConstraintObjectLoader().doReload(check, pool, ProgressWatcher.NULL_PROGRESS_WATCHER));
			} catch (InterruptedException e) {
				return e.toString();
			} finally {
				// The finally block drops the scratch database whether the reload succeeds, throws
				// or is interrupted, so the next run can create it again.
				pool.execute(new Executable("DROP DATABASE " + DATABASE), ExecutorOperationPriority.UI_OPERATION);
			}
		}).apply(new String[] { "MYSQL", jars[0].getPath(), "", System.getProperty("mariadb.host", "127.0.0.1"), System.getProperty("mariadb.port", "3306"),
				System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"), "" });
		// A "refused:" answer means the logon or the reader failed, so the test is skipped rather
		// than counted as a wrong reload result.
		assumeTrue(!result.startsWith("refused:"), result);
		assertEquals("true", result);
	}
}

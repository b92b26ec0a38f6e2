/*
 * Adapts the shared SQL adapter machinery to the PostgreSQL JDBC driver. It passes the driver
 * class name to the superclass and adds JNA and waffle jars to the driver class loader. It builds
 * a PgDriverWrapper over that loader. Each createExecutor call registers a new PgSqlExecutor with
 * the default execution service. canBeRemoved and removeFromConnections check every PgConnector
 * whose driver path this adapter matches, and they treat logged-on connections differently.
 */
package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.adapter.IDriverWrapper;
import com.raldaro.toad.adapter.SqlDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.execution.sql.ISqlExecutionService;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The Class PgAdapter.
 */
public class PgAdapter extends SqlDatabaseAdapter {
	/**
	 * Handed to the superclass constructor as the single driver class this adapter loads.
	 */
	private static final String[] DRIVER_CLASSES = new String[] { "org.postgresql.Driver" };
	
	/**
	 * Instantiates a new pg adapter.
	 *
	 * @param id the id
	 */
	public PgAdapter(String id) {
		super(id, DRIVER_CLASSES);
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.AbstractDatabaseAdapter#initClassLoader(com.raldaro.toad.adapter.AbstractDatabaseAdapter.DynamicURLClassLoader)
	 */
	@Override
	protected void initClassLoader(AbstractDatabaseAdapter.DynamicURLClassLoader classLoader) throws NoDriverFoundException {
		// The superclass setup runs first; the URLs below are then added on top of it.
		super.initClassLoader(classLoader);
		classLoader.addURL(this.getClass().getClassLoader().getResource("/"));
		try {
			// If any URL here is malformed, the catch logs it and skips every addition after it in
			// the block, including the waffle jar.
			classLoader.addURL(new URL("platform:/plugin/com.raldaro.toad.util/lib/jna-4.5.1.jar"));
			classLoader.addURL(new URL("platform:/plugin/com.raldaro.toad.util/lib/jna-platform-4.5.1.jar"));
			// The waffle jar is resolved through a runtime path and added as a file URL, not as a
			// platform URL.
			classLoader.addURL(new File(AppUtil.convertToRuntimeAbsolutePath("/lib/waffle/waffle-jna-1.9.0.jar")).toURI().toURL());
		} catch (MalformedURLException e) {
			Logger.getLogger(this.getClass()).error(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.SqlDatabaseAdapter#createExecutor()
	 */
	@Override
	public IExecutor createExecutor() throws NoDriverFoundException {
		ISqlExecutionService service = SqlExecutionService.getDefault();
		// Each call creates a new executor and registers it with the shared service before
		// returning it.
		PgSqlExecutor executor = new PgSqlExecutor(getDriver());
		service.registerExecutor(executor);
		return executor;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.adapter.SqlDatabaseAdapter#getPlatformFamily()
	 */
	@Override
	public DbPlatformFamily getPlatformFamily() {
		return PgPlatformFamily.getInstance();
	}

	/**
	 * The adapter cannot be removed while a logged-on connection uses its driver.
	 */
	@Override
	public boolean canBeRemoved() {
		List<PgConnector> connections = ConnectionService.getInstance().getConnections(PgConnector.class);
		for (PgConnector pgConnector : connections) {
			// One matching, logged-on connection is enough to refuse removal. Otherwise the
			// superclass decides.
			if (match(pgConnector.getDriverPath()) && pgConnector.isLoggedOn()) {
				return false;
			}
		}
		return super.canBeRemoved();
	}

	/**
	 * Detaches this adapter from the connections that use its driver and are not logged on.
	 */
	@Override
	public void removeFromConnections() {
		List<PgConnector> connections = ConnectionService.getInstance().getConnections(PgConnector.class);
		for (PgConnector pgConnector : connections) {
			// Matching connections that are logged on keep this adapter. Only idle ones are
			// switched to the empty adapter.
			if (match(pgConnector.getDriverPath()) && !pgConnector.isLoggedOn()) {
				pgConnector.setDatabaseAdapter(PgPlatformFamily.EMPTY);
			}
		}
	}

	@Override
	protected IDriverWrapper createDriverWrapper(AbstractDatabaseAdapter.DynamicURLClassLoader dynamicURLClassLoader) {
		// The wrapper loads its PostgreSQL classes through this loader and leaves a class field
		// null when that class cannot be found.
		return new PgDriverWrapper(dynamicURLClassLoader);
	}
}

/*
 * Holds the single PostgreSQL platform family, which creates connectors and manages the JDBC
 * driver adapters. The instance is built in a static initializer and immediately loaded with the
 * stored drivers and with the driver named by a system property. Adapters are persisted through
 * the driver store and the driver path through the preferences. Adapters for drivers found in
 * local installations are added only when they validate.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.services.impl.PgDriverStore;
import com.raldaro.toad.postgre.core.sql.PgAdapter;
import com.raldaro.toad.postgre.detectors.PgInstallationRegistry;
import com.raldaro.toad.postgre.prefs.PgPreferences;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

public class PgPlatformFamily extends DbPlatformFamily {

	/**
	 * A shared adapter that is returned as the placeholder when no real driver is chosen.
	 */
	public static final PgAdapter EMPTY = new PgAdapter("");

	private static final DatabaseSystem ID = DatabaseSystem.POSTGRESQL;

	private static final String NAME = DatabaseSystem.POSTGRESQL.getDisplayName();

	private static PgPlatformFamily instance = null;

	static {
		// Runs once at class load, so the instance exists before any call to getInstance.
		instance = new PgPlatformFamily();
		// This property key is the same one that getJdbcDriverPropertyID returns.
		instance.initializeAdapters(PgDriverStore.getInstance().getDrivers(),
				System.getProperty("com.raldaro.toad.jdbc.postgres"));
	}

	protected PgPlatformFamily() {
	}

	public static PgPlatformFamily getInstance() {
		return instance;
	}

	@Override
	public IConnector createConnector(UUID id, Origin origin) {
		// Each connector gets fresh performance properties from the PostgreSQL core factory.
		return new PgConnector(this, id, origin,
				DatabaseSystemCoreFactories.getFactory(DatabaseSystem.POSTGRESQL).createPerformanceProperties());
	}

	@Override
	public DatabaseSystem getId() {
		return ID;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDriverPath() {
		return PgPreferences.getInstance().getDriverPath();
	}

	protected String getJdbcDriverPropertyID() {
		return "com.raldaro.toad.jdbc.postgres";
	}

	@Override
	protected void storeAdaptersToStore() {
		PgDriverStore.getInstance().store(getAdapters());
	}

	@Override
	protected void storeDriverPathToPreferences(String path) {
		PgPreferences.getInstance().storeDriver(path);
	}

	@Override
	protected AbstractDatabaseAdapter getEmptyAdapter() {
		return EMPTY;
	}

	@Override
	public AbstractDatabaseAdapter createAdapter(String path) {
		return new PgAdapter(path);
	}

	@Override
	protected void addFoundDrivers() {
		// Locations whose adapter fails isValid are skipped without notice.
		for (String path : PgInstallationRegistry.getInstance().getJdbcDriverLocations()) {
			PgAdapter adapter = new PgAdapter(path);
			if (adapter.isValid()) {
				addAdapter(adapter);
			}
		}
	}

	@Override
	public String getBundleQualifier() {
		return "com.raldaro.toad.postgre.core";
	}
}

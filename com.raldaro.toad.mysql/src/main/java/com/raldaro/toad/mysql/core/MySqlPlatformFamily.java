/*
 * Describes the MySQL platform family. It creates connectors and JDBC driver adapters, and sends
 * driver storage to the MySQL driver store and preferences. The single instance is created in a
 * static block, which fills its adapters from the stored drivers before getInstance can hand the
 * instance out. Drivers found on the machine come from the installation registry, with the
 * distributed default driver checked first, and an adapter is added only if it reports itself
 * valid.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.mysql.core.services.impl.MySqlDriverStore;
import com.raldaro.toad.mysql.core.sql.MySqlAdapter;
import com.raldaro.toad.mysql.detectors.MySqlInstallationRegistry;
import com.raldaro.toad.mysql.prefs.MySqlPreferences;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.UUID;

public class MySqlPlatformFamily extends DbPlatformFamily
{
	/**
	 * An adapter built from an empty driver path, returned by getEmptyAdapter as the family's
	 * placeholder adapter.
	 */
	public static final MySqlAdapter EMPTY = new MySqlAdapter("");
	private static MySqlPlatformFamily instance = null;
	static 
	{
		instance = new MySqlPlatformFamily();
		// Adapters are set up twice from the same stored drivers, first with the driver named by
		// the com.raldaro.toad.jdbc.mysql property and then with the one named by
		// com.raldaro.toad.jdbc.mysql8.
		instance.initializeAdapters(MySqlDriverStore.getInstance().getDrivers(), 
				  					System.getProperty("com.raldaro.toad.jdbc.mysql"));
		instance.initializeAdapters(MySqlDriverStore.getInstance().getDrivers(),
                                    System.getProperty("com.raldaro.toad.jdbc.mysql8"));
	}
	
	public static final MySqlPlatformFamily getInstance()
	{
		return instance;
	}
	
	private MySqlPlatformFamily()
	{}
	
	@Override
	public MySqlConnector createConnector(UUID uuid,
										  Origin origin)
	{
		// Each connector receives performance properties that the MySQL core factory creates at
		// the moment the connector is built.
		return new MySqlConnector(this, 
								  uuid,
								  origin, 
								  DatabaseSystemCoreFactories.getFactory(DatabaseSystem.MYSQL).createPerformanceProperties());
	}
	
	public DatabaseSystem getId()
	{
		return DatabaseSystem.MYSQL;
	}
	
	public String getName()
	{
		return DatabaseSystem.MYSQL.getDisplayName();

	}

	@Override
	public String getDriverPath()
	{
		return MySqlPreferences.getInstance().getDriverPath();
	}

	@Override
	protected void addFoundDrivers()
	{
		MySqlAdapter defaultAdapter = 
			new MySqlAdapter(MySqlInstallationRegistry.getInstance().getDistributedDefaultDriver());

		// An adapter for a default driver that fails isValid is dropped rather than added; the
		// same check is applied to each registry location below.
		if (defaultAdapter.isValid())
			addAdapter(defaultAdapter);

		for (String jdbcDriver : MySqlInstallationRegistry.getInstance().getJdbcDriverLocations())
		{
			MySqlAdapter adapter = new MySqlAdapter(jdbcDriver);
			
			if (adapter.isValid())
				addAdapter(adapter);
		}
	}

	@Override
	protected AbstractDatabaseAdapter getEmptyAdapter()
	{
		return EMPTY;
	}

	@Override
	public AbstractDatabaseAdapter createAdapter(String driverPath)
	{
		return new MySqlAdapter(driverPath);
	}

	@Override
	protected void storeAdaptersToStore()
	{
		// Writes the family's whole current adapter list to the MySQL driver store.
		MySqlDriverStore.getInstance().store(getAdapters());
	}

	@Override
	protected void storeDriverPathToPreferences(String driverPath)
	{
		MySqlPreferences.getInstance().storeDriver(driverPath);
	}
	
	@Override
	public String getBundleQualifier()
	{
		return "com.raldaro.toad.mysql.core";
	}
}

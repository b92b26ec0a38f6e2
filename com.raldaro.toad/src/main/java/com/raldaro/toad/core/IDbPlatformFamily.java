package com.raldaro.toad.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Origin;

import java.util.List;
import java.util.UUID;

/**
 * This defines all family specific objects and functions.
 * As families contain at least one platform it can also be used to access platform specific information.
 *
 */
public interface IDbPlatformFamily {

	/**
	 * Creates a connector for the family's default platform.
	 */
	IConnector createConnector(UUID uuid, Origin origin);

	/**
	 * Looks up an adapter by its ID.
	 */
	IDatabaseAdapter getAdapter(String adapterId);

	/**
	 * All adapters of this family.
	 */
	List<AbstractDatabaseAdapter> getAdapters();

	IDatabaseAdapter getDefaultAdapter();

	/**
	 * Gets the platform identified by the given platform version. In case to
	 * load the default database adapter plugin then use {@link #getDefaultDbPlatform()}.
	 * Same is true for {@link DatabaseSystem#UNDEFINED}.
	 * 
	 * @param platformVersion
	 *            version specification used to identify a family,
	 *            main-/minor-version and platform suffix.
	 * @return matching platform or {@code null} if no platform exists for the
	 *         given platform version
	 */
	IDbPlatform getDbPlatform(Version platformVersion);
	
	/**
	 * All platforms of this family.
	 */
	List<IDbPlatform> getDbPlatforms();

	/**
	 * Platform used for an undefined system or the default adapter plugin.
	 */
	IDbPlatform getDefaultDbPlatform();

	/**
	 * @return the RDMS type ID
	 */
	DatabaseSystem getId();

	/**
	 * @return RDMS product name
	 */
	String getName();

	/**
	 * Stores the given driver name as this family's driver.
	 */
	void saveDriver(String newDriverName);

	/**
	 * Get the file name of the jdbc driver for this system.
	 * 
	 * @return jdbc driver file name
	 */
	String getDriverPath();

	/**
	 * Get the bundle name where to store database driver files.
	 * 
	 * @return the bundle name containing drivers for this platform family
	 */
	String getBundleQualifier();
}

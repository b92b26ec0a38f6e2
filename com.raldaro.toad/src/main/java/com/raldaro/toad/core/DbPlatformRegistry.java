/*
 * Singleton registry of database platforms contributed through the Eclipse extension point, keyed
 * by upper-cased platform id. Its eagerly built instance settles the default database system in
 * the preferences when the class is first used. Loading creates each contributed platform, calls
 * init and then register on it, and stores it under its id.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class DbPlatformRegistry extends AbstractExtensionRegistry<String, IDbPlatform> {

	/** The extension point id */
	public static final String DB_PLATFORM_REGISTRY_ID = "com.raldaro.toad.dbPlatformRegister";
	
	private static DbPlatformRegistry instance = new DbPlatformRegistry();

	private DbPlatformRegistry() {
		DatabaseSystem defaultPlatform = EdgePreferences.getInstance().getDefaultDbPlatform();
		// Candidates are tried in order: the preferred system from the preferences, then
		// POSTGRESQL, then MYSQL. The first one that is not UNDEFINED and has a constructed family
		// is written back. For example, a preference of UNDEFINED with only a MySQL family present
		// gives MYSQL.
		EdgePreferences.getInstance().initializeDefaultPlatform(findNewDefPlatform(defaultPlatform, DatabaseSystem.POSTGRESQL, DatabaseSystem.MYSQL).name());
	}
	
	private DatabaseSystem findNewDefPlatform(DatabaseSystem...ids) {
		for (DatabaseSystem id : ids) {
			if (id != DatabaseSystem.UNDEFINED) {
				IDbPlatformFamily defFamily = getDbPlatformFamilyById(id);
				if (defFamily != null) {
					return defFamily.getId();
				}
			}
		}
		// Returns MYSQL even when no MySQL family has been constructed.
		return DatabaseSystem.MYSQL;
		
	}

	public static DbPlatformRegistry getInstance() {
		return instance;
	}
	
	public IDbPlatform getDbPlatformById(String id) {
		if ( id == null ) throw new IllegalArgumentException( "Database platform ID can not be null" );
		// Upper-casing matches the keys written by loadAllExtensions, so "postgresql" and
		// "PostgreSQL" find the same platform.
		return instance.get( id.toUpperCase() );
	}
	
	public List<IDbPlatformFamily> getDbPlatformFamilies() {
		return DbPlatformFamily.getDbPlatformFamilies();
	}
	
	public IDbPlatformFamily getDbPlatformFamilyById(DatabaseSystem id) {
		return DbPlatformFamily.getDbPlatformFamilyById(id);
	}
	
	public Collection<IDbPlatform> getDbPlatforms() {
		return instance.getAll();
	}
	
	@Override
	protected String getStringIdentifier(String key) {
		return key.toUpperCase();
	}
	
	@Override
	public void loadAllExtensions() {
		IConfigurationElement elements[] = registry
				.getConfigurationElementsFor(DB_PLATFORM_REGISTRY_ID);
		for (IConfigurationElement element : elements) {
			try {
				DbPlatform platform = (DbPlatform) element
						.createExecutableExtension("dbPlatform");
				if (platform != null) {
					// always call the platform's init first and then its register method
					platform.init();
					platform.register();
					// The key is upper-cased here so that lookups through getDbPlatformById are
					// case-insensitive.
					put(platform.getID().toUpperCase(), platform);
				}
			} catch (Exception e) {
				// Each element's failure is logged and skipped, so the remaining platforms still
				// load.
				Logger.getLogger(DbPlatformRegistry.class).error(e);
			}
		}

	}

	@Override
	public IDbPlatform loadExtension(String identifier) throws CoreException {

		IConfigurationElement elements[] = registry
				.getConfigurationElementsFor(DB_PLATFORM_REGISTRY_ID);
		for (IConfigurationElement element : elements) {

			DbPlatform platform = (DbPlatform) element
					.createExecutableExtension("dbPlatform");
			// Each element's platform is created before its platform_id is compared, and the
			// comparison is exact and case-sensitive. Unlike loadAllExtensions, failures reach the
			// caller, and null means no element matched.
			if (platform != null && identifier.equals(element.getAttribute("platform_id"))) {
				// always call the platform's init first and then its register method
				platform.init();
				platform.register();
				return platform;
			}
		}
		return null;
	}
}

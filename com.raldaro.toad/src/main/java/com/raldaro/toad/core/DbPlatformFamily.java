/*
 * Groups the database platforms of one database system and manages the driver adapters used to
 * reach it. Every constructed family adds itself to one static list that all subclasses share, and
 * the static lookups search that list in construction order. A platform is chosen by version, with
 * a single default as the fallback. Adapters are kept as an active list, an inactive list and a
 * default, and the subclass-supplied empty adapter stands for "no adapter". Driver paths go
 * through saveDriver, which stores the path, makes sure a matching active adapter exists and then
 * has the subclass persist the adapter set.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class DbPlatformFamily implements IDbPlatformFamily {
	
	private final List<IDbPlatform> dbPlatforms = new ArrayList<IDbPlatform>();
	/**
	 * Shared by all families. getDbPlatformFamilyById compares ids with == and returns the first
	 * family that matches, so a later family with the same id is never found.
	 */
	private static final List<IDbPlatformFamily> dbFamilies = new ArrayList<IDbPlatformFamily>();
	private final List<AbstractDatabaseAdapter> adapters= new ArrayList<AbstractDatabaseAdapter>();
	private final List<AbstractDatabaseAdapter> inactiveAdapters= new ArrayList<AbstractDatabaseAdapter>();
	/**
	 * Starts as the empty adapter, and setDefaultAdapter maps null to the empty adapter.
	 */
	private AbstractDatabaseAdapter defaultAdapter;
	
	public static List<IDbPlatformFamily> getDbPlatformFamilies() {
		return Collections.unmodifiableList(dbFamilies);
	}
	
	public static IDbPlatformFamily getDbPlatformFamilyById(DatabaseSystem id) {
		for (IDbPlatformFamily dbPlatformFamily : dbFamilies) {
			if(dbPlatformFamily.getId() == id) {
				return dbPlatformFamily;
			}
		}
		return null;
	}

	private IDbPlatform defaultPlatform = null;
	
	protected DbPlatformFamily() {
		dbFamilies.add(this);
		defaultAdapter = getEmptyAdapter();
	}
	
	private boolean isEmptyAdapter(IDatabaseAdapter adapter) {
		// Compared by identity with the subclass's empty adapter, so an adapter that is equal to
		// it but a different object does not count as empty.
		return (adapter == getEmptyAdapter());
	}
	
	public void addPlatform(DbPlatform dbPlatform) {
		// The family is set even when the platform is already in the list, so adding the platform
		// again reattaches it.
		dbPlatform.setFamily(this);
		if (!dbPlatforms.contains(dbPlatform)) {
			dbPlatforms.add(dbPlatform);
		}
		
		// When several platforms are flagged default, the last one added wins and the earlier ones
		// only cause an error log.
		if ( dbPlatform.isDefault() ) {
			if ( defaultPlatform != null ) {
				Logger.getLogger( getClass() ).error( "Multiple default database platforms defined" );
			}
			
			defaultPlatform = dbPlatform;
		}
	}
	
	/**
	 * Returns the database platform which supports the specified version.
	 * 
	 * @param version the version.
	 * @return the {@link IDbPlatform database platform}
	 */
	@Override
	public IDbPlatform getDbPlatform( Version version ) {
		// The first platform in insertion order whose hasVersion accepts the version is returned.
		// If none matches, the default is used, and that throws when no platform was flagged
		// default.
		for (IDbPlatform platform : dbPlatforms) {
			if(platform.hasVersion(version)) {
				return platform; 
			}
		}
		// default 
		return getDefaultDbPlatform();
	}
	
	/**
	 * Returns an unmodifiable list with all the database platforms.
	 * 
	 * @return the database platform list
	 */
	@Override
	public List<IDbPlatform> getDbPlatforms() {
		return Collections.unmodifiableList( dbPlatforms );
	}
	
	@Override
	public IDbPlatform getDefaultDbPlatform() {
		// initialize registry so we know which platform is default 
		DbPlatformRegistry.getInstance();  
		// Touching DbPlatformRegistry makes its eager singleton get built before the check.
		// Callers must expect the IllegalStateException when no platform declared itself default.
		if ( defaultPlatform == null ) {
			throw new IllegalStateException("No default database platform defined");
		} else
			return defaultPlatform;
	}
	
	@Override
	public void saveDriver(String driverPath) {
		storeDriverPathToPreferences(driverPath);
		AbstractDatabaseAdapter dAdapter = getEmptyAdapter();
		for (AbstractDatabaseAdapter a : getAdapters()) {
			// Only the first matching adapter is taken, because once dAdapter is no longer the
			// empty adapter the condition fails. For example, if adapters A and B both match the
			// path, A is used.
			if (a.match(driverPath) && isEmptyAdapter(dAdapter)) {
				dAdapter = a;
			}
		}
		// A new adapter is created and added only when nothing matched and the path is non-empty.
		// storeAdaptersToStore persists the set in either case.
		if (isEmptyAdapter(dAdapter) && !Str.isEmpty(driverPath)) {
			dAdapter = createAdapter(driverPath);
			addAdapter(dAdapter);
		}

		storeAdaptersToStore();
		

	}
	
	protected abstract void storeAdaptersToStore();
	
	protected abstract void storeDriverPathToPreferences(String driverPath);
	
	@Override
	public abstract String getDriverPath();
	
	@Override
	public List<AbstractDatabaseAdapter> getAdapters() {
		return Collections.unmodifiableList(adapters);
	}
	
	@Override
	public IDatabaseAdapter getAdapter(String path) {
		// Returns the first active adapter that matches the path, or null (not the empty adapter)
		// when none does.
		for (AbstractDatabaseAdapter a : getAdapters()) {
			if (a.match(path)) {
				return a;
			}
		}
		return null;
	}
	
	public List<AbstractDatabaseAdapter> getInactiveAdapters() {
		return Collections.unmodifiableList(inactiveAdapters);
	}

	protected void setDefaultAdapter(AbstractDatabaseAdapter defaultAdapter) {
		if (defaultAdapter == null) {
			this.defaultAdapter = getEmptyAdapter();
		} else {
			this.defaultAdapter = defaultAdapter;
		}
	}

	@Override
	public IDatabaseAdapter getDefaultAdapter() {
		return defaultAdapter;
	}

	/**
	 * Both lists are cleared and then refilled with the elements of the given lists. The driver
	 * selection below runs only after both lists are replaced.
	 */
	public synchronized void setAdapters(List<AbstractDatabaseAdapter> activeAdapters, List<AbstractDatabaseAdapter> inactiveAdapters) {
		adapters.clear();
		this.inactiveAdapters.clear();
		
		adapters.addAll(activeAdapters);
		this.inactiveAdapters.addAll(inactiveAdapters);
		if (!adapters.isEmpty()) {

			String driverPath = getDriverPath();
			String tmpPath = "";
			// The loop records each adapter's path and stops at the first adapter that matches the
			// current driver path, so with no match the last adapter's path is saved. For example,
			// with active adapters [A, B, C], a current path matched by B saves B's path, and a
			// path matched by none saves C's path.
			for (AbstractDatabaseAdapter a : adapters) {
				tmpPath = a.getDriverPath();
				if (a.match(driverPath)) {
					break;
				}
			}
			saveDriver(tmpPath);
		} else {
			// With no active adapters, the default falls back to the empty adapter before the
			// driver path is cleared.
			setDefaultAdapter(getEmptyAdapter());
			saveDriver("");
		}
		
		
		// Runs after the driver is saved. Each inactive adapter is told to remove itself from
		// connections.
		for(AbstractDatabaseAdapter a : getInactiveAdapters()) {
			a.removeFromConnections();
		}
	}

	
	protected abstract AbstractDatabaseAdapter getEmptyAdapter();
	
	protected void addAdapter(AbstractDatabaseAdapter adapter) {
		if (!adapters.contains(adapter)) {
			adapters.add(adapter);
		}
	}
	
	public abstract AbstractDatabaseAdapter createAdapter(String driverPath);	
	
	
	public boolean isDefault(AbstractDatabaseAdapter adapter) {
		// Checks identity first and then equals, so a distinct adapter that is equal to the
		// default also counts as the default.
		return (defaultAdapter == adapter || ( defaultAdapter != null && adapter != null && defaultAdapter.equals(adapter)));
	}	

	protected void initializeAdapters(List<String> driverPathList, String defaultDriverPath) {
		// The default path is handled first, so a valid default adapter heads the active list. An
		// invalid or empty default path gives the empty adapter, which is not added.
		AbstractDatabaseAdapter defaultAdapater = initializeDefaultAdapter(defaultDriverPath);
		if (defaultAdapater != getEmptyAdapter()) {
			addAdapter(defaultAdapater);
		}
		// Every listed path gets an adapter without a validity check. addAdapter skips any adapter
		// equal to one already present, such as the default.
		driverPathList.stream().forEach(driverPath -> addAdapter(createAdapter(driverPath)));
		// Driver discovery runs on first start or when default-driver lookup is enabled.
		// Persisting happens afterwards, so discovered adapters are stored too.
		if (EdgePreferences.getInstance().isFirstStart() || EdgePreferences.getInstance().isDefaultDriverLookupEnabled()) {
			addFoundDrivers();
		}
		storeAdaptersToStore();
	}
	
	private AbstractDatabaseAdapter initializeDefaultAdapter(String defaultDriverPath) {
		if (!Str.isEmpty(defaultDriverPath)) {
			AbstractDatabaseAdapter a = createAdapter(defaultDriverPath);
			if (a.isValid()) {
				setDefaultAdapter(a); 
				saveDriver(a.getDriverPath());
				return a;
			}
		}
		return getEmptyAdapter();
	}

	/**
	 * Hook for subclasses to add drivers found on the system; the base version adds nothing.
	 * Called only from initializeAdapters.
	 */
	protected void addFoundDrivers() {}
	
}

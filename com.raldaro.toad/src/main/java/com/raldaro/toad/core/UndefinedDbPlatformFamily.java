/*
 * Singleton platform family used when no database system is defined. It returns the empty
 * connector, "undefined" for its name, qualifier and driver path, and null for both adapter
 * methods, and its store methods do nothing.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.Origin;

import java.util.UUID;

/**
 * 
 * Undefined database system
 *
 */
public class UndefinedDbPlatformFamily extends DbPlatformFamily {

	/**
	 * The holder class is initialized on the first getInstance call, and the JVM guarantees that
	 * happens once, even across threads.
	 */
	private static class LazyHolder {
		private static final UndefinedDbPlatformFamily INSTANCE = new UndefinedDbPlatformFamily();
	}

	public static UndefinedDbPlatformFamily getInstance() {
		return LazyHolder.INSTANCE;
	}

	private UndefinedDbPlatformFamily() {

	}

	@Override
	public IConnector createConnector(UUID uuid, Origin origin) {
		return EmptyConnector.getInstance();
	}

	@Override
	public DatabaseSystem getId() {
		return DatabaseSystem.UNDEFINED;
	}

	@Override
	public String getName() {
		return "undefined";
	}

	@Override
	public String getBundleQualifier() {
		return "undefined";
	}

	@Override
	protected void storeAdaptersToStore() {
	}

	@Override
	protected void storeDriverPathToPreferences(String driverPath) {
	}

	@Override
	public String getDriverPath() {
		return "undefined";
	}

	@Override
	protected AbstractDatabaseAdapter getEmptyAdapter() {
		// Callers get null here and from createAdapter, not an adapter object.
		return null;
	}

	@Override
	public AbstractDatabaseAdapter createAdapter(String path) {
		return null;
	}

}

package com.raldaro.toad.edb.core;

import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.services.impl.DriverStore;

import java.io.File;

import org.eclipse.core.runtime.Status;

/**
 * Stores information about the present drivers
 */
public final class EdbDriverStore extends DriverStore {
	
	/** Static instance */
	private static final EdbDriverStore INSTANCE;
	
	/** Static initializer */
	static {
		// Built eagerly when the class loads, which needs the plugin to be active.
		INSTANCE = new EdbDriverStore();
	}
	
	/**
	 * Private constructor
	 */
	private EdbDriverStore() {
		// Kept apart from the PostgreSQL driver store by using its own file, drivers_edb.dat, in
		// the plugin state folder.
		super(new File(PostgrePlugin.getDefault().getStateLocation().toFile().toString(), "drivers_edb.dat"));
	}
	
	/**
	 * Returns an instance
	 * @return An instance
	 */
	public static EdbDriverStore getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Logs under the PostgreSQL core plugin id, since EDB uses that plugin's log.
	 */
	protected void logException(String message, Throwable t) {
		// Log with error status
		PostgrePlugin.getDefault().getLog().log(new Status(Status.ERROR, 
				"com.raldaro.toad.postgre.core", message, t));
	}
}

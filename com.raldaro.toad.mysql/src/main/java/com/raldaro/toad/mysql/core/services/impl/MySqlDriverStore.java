/*
 * Holds the MySQL driver list in drivers.dat under the plugin's state folder, as one instance
 * created when the class loads. Store errors are sent to the plugin log at error severity.
 */
package com.raldaro.toad.mysql.core.services.impl;

import com.raldaro.toad.mysql.MySqlPlugin;
import com.raldaro.toad.services.impl.DriverStore;

import java.io.File;

import org.eclipse.core.runtime.Status;

public final class MySqlDriverStore extends DriverStore {
	private static final MySqlDriverStore INSTANCE = new MySqlDriverStore();
	
	private MySqlDriverStore() {
		// The path is computed once, at class load, from the plugin's state location.
		super(new File(MySqlPlugin.getDefault().getStateLocation().toFile().toString(), "drivers.dat"));
	}
	
	public static MySqlDriverStore getInstance() {
		return INSTANCE;
	}
	
	@Override
	protected void logException(String message, Throwable e) {
		MySqlPlugin.getDefault().getLog().log(new Status(Status.ERROR,
				"com.raldaro.toad.mysql.core", message, e));
	}
}

/*
 * Singleton driver store saved to drivers.dat in the plugin's state folder. Its failures are
 * logged to the plugin log at ERROR level.
 */
package com.raldaro.toad.postgre.core.services.impl;

import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.services.impl.DriverStore;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

@SuppressWarnings("unchecked")
public final class PgDriverStore extends DriverStore {

	/**
	 * The instance is created eagerly when the class loads, so PostgrePlugin.getDefault() must
	 * already be available at that point.
	 */
	private static final PgDriverStore INSTANCE = new PgDriverStore();

	private PgDriverStore() {
		super(new File(PostgrePlugin.getDefault().getStateLocation().toFile().toString(), "drivers.dat"));
	}

	public static PgDriverStore getInstance() {
		return INSTANCE;
	}

	@Override
	protected void logException(String msg, Throwable t) {
		PostgrePlugin.getDefault().getLog().log(
		new Status(IStatus.ERROR, "com.raldaro.toad.postgre.core", msg, t));
	}
}

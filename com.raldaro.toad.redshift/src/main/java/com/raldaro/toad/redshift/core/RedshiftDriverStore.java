/*
 * Eager singleton driver store that keeps Redshift drivers in their own file and sends its errors
 * to the PostgreSQL plugin's log.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.postgre.core.PostgrePlugin;
import com.raldaro.toad.services.impl.DriverStore;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class RedshiftDriverStore extends DriverStore {

    private static final RedshiftDriverStore INSTANCE = new RedshiftDriverStore();

    private RedshiftDriverStore() {
        // The file drivers_redshift.dat sits in the PostgreSQL plugin's state location, so
        // PostgrePlugin.getDefault() must be available when this class loads.
        super(new File(PostgrePlugin.getDefault().getStateLocation().toFile().toString(), "drivers_redshift.dat"));
    }

    public static RedshiftDriverStore getInstance() {
        return INSTANCE;
    }

    @Override
    protected void logException(String msg, Throwable e) {
        PostgrePlugin.getDefault().getLog().log( new Status(IStatus.ERROR, "com.raldaro.toad.postgre.core", msg, e));
    }
}

/*
 * Contract for a database adapter: it creates executors, exposes its driver, driver path, location
 * and version, reports validity and removability, and supplies a value comparator and a
 * per-version session provider. INVALID and UNKNOWN are the texts implementations return when a
 * driver name or version cannot be determined.
 */
package com.raldaro.toad.adapter;

import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.model.DatabaseSystem;

public interface IDatabaseAdapter {
	String INVALID = "invalid";
	String UNKNOWN = "unknown";
    public IExecutor createExecutor() throws NoDriverFoundException;
    public DatabaseSystem getId();

    public DbPlatformFamily getPlatformFamily();
    
    public IValueComparator getValueComparator( IConnector connection );
    
    public String getDriverPath();

    public Object getDriver() throws NoDriverFoundException;

    public boolean canBeRemoved();

    public boolean isValid();
    
    public String getDriverLocation();
    
    IDriverWrapper getDriverWrapper();
    
    ISessionProvider getSessionProvider(Version version);

    public String getDriverVersion();

}

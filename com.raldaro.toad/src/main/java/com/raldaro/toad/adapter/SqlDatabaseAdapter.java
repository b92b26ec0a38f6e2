/*
 * JDBC adapter that loads a java.sql.Driver from the driver file in a new URL class loader, trying
 * each configured driver class name in turn. getDriver caches the loaded driver and also the first
 * failure, so after a failure later calls rethrow the same exception until update clears both.
 * isValid and getDriverVersion build on getDriver, and subclasses supply the driver wrapper for
 * each loader and may change the loader's URLs.
 */
package com.raldaro.toad.adapter;

import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.Optional;

/**
 * Abstract class for an JDBC adapter.
 */
public abstract class SqlDatabaseAdapter extends AbstractDatabaseAdapter implements ISqlDatabaseAdapter
{

    public SqlDatabaseAdapter(String driverPath, final String[] driverClasses)
    {
        super(driverPath);
        // Class names are tried in array order; the first one that loads and instantiates becomes
        // the driver.
        this.driverClasses = driverClasses;
    }

    public boolean isValid()
    {
        // A load is attempted only when neither a driver nor an earlier failure is cached, so a
        // known failure is not retried here.
        if (driver == null && loadingError == null)
        {
            try
            {
                getDriver();
            }
            catch (NoDriverFoundException e)
            {
            	return false;
            }
        }
        if (driver == null || loadingError != null)
            return false;
        return true;
    }

    public Driver getDriver() throws NoDriverFoundException
    {
        if (driver == null)
        {
            // A cached failure is rethrown instead of loading again.
            if (loadingError != null)
                throw loadingError;

            try
            {
                driver = createDriver();
            }
            catch (NoDriverFoundException e)
            {
                driver = null;
                // Keeps the failure so the next call fails at once with the same exception.
                loadingError = e;
                throw e;
            }
        }
        return driver;
    }

    public IDriverWrapper getDriverWrapper()
    {
        return driverWrapper;
    }

    protected final Driver createDriver() throws NoDriverFoundException
    {
        NoDriverFoundException localError = null;
    	
        for (String driverName : this.driverClasses)
        {
            Class<?> clazz;
            DynamicURLClassLoader classLoader = null;
            try
            {
                // Each class name gets a new loader pointed at the driver URL.
                classLoader = new DynamicURLClassLoader();
                initClassLoader(classLoader);
                // The wrapper is replaced on every attempt, so after a success it refers to the
                // loader that produced the driver.
                driverWrapper = createDriverWrapper(classLoader);
                clazz = classLoader.loadClass(driverName);
                return (Driver) clazz.getDeclaredConstructor().newInstance();
            }
            catch (ClassNotFoundException | InstantiationException | IllegalAccessException | SecurityException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex)
            {
            	// Only the first failure is kept, so the thrown exception stems from the first
            	// class name that could not be loaded.
            	localError = localError == null ? new NoDriverFoundException(getDriverPath(), ex, getPlatformFamily()) : localError;
                // The failed attempt's loader is closed; closeClassLoader ignores any IOException
                // from closing.
                Optional.ofNullable(classLoader).ifPresent(this::closeClassLoader);
            }
        }
        if (localError != null)
        {
            throw localError;
        }

        // Reached only with an empty class-name array; the null result is stored by getDriver, so
        // the next call tries to load again.
        return null;
    }

    private void closeClassLoader(URLClassLoader classLoader)
    {
		try {
            classLoader.close();
        } catch (IOException e) {
        }
    }

    protected void initClassLoader(DynamicURLClassLoader classLoader) throws NoDriverFoundException
    {
        // The default adds just the driver file's URL; overriding lets a subclass supply other
        // URLs.
        classLoader.addURL(getDriverUrl());
    }

    protected abstract IDriverWrapper createDriverWrapper(DynamicURLClassLoader classLoader);

    @Override
    public String getDriverFileName()
    {
        String path = getDriverPath();
        if (Str.isEmpty(path))
        {
            return INVALID;
        }
        java.io.File f = new java.io.File(path);

        String name = f.getName();
        // A path without a last name element, such as a root directory, also yields INVALID.
        if (Str.isEmpty(name))
        {
            return INVALID;
        }

        return name;
    }

    @Override
    public String getDriverVersion()
    {
        // isValid may load the driver as a side effect.
        if (!this.isValid())
            return UNKNOWN;
        try
        {
            // Formats major.minor, e.g. "4.2" when the driver reports major 4 and minor 2; any
            // error yields UNKNOWN.
            return "" + getDriver().getMajorVersion() + "." + getDriver().getMinorVersion();
        }
        catch (Throwable e)
        {
            return UNKNOWN;
        }
    }

    public void update(String driverPath)
    {
        super.update(driverPath);
        // Drops the cached driver so the next getDriver loads from the new path; the parent has
        // already cleared the cached error.
        driver = null;
    }

    protected URL getDriverUrl() throws NoDriverFoundException
    {
        try
        {
            // A relative path resolves against the current working directory when the file URL is
            // built.
            return new File(getDriverPath()).toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new NoDriverFoundException(getDriverPath(), e, getPlatformFamily());
        }
    }

    @Override
    public boolean canBeRemoved()
    {
        // The family's default adapter can never be removed.
        if (getPlatformFamily().isDefault(this))
        {
            return false;
        }
        return super.canBeRemoved();
    }

    /** Driver class */
    protected Driver driver;

    private final String[] driverClasses;
    /**
     * Set during each load attempt from createDriverWrapper; null until the first load.
     */
    private IDriverWrapper driverWrapper;
}

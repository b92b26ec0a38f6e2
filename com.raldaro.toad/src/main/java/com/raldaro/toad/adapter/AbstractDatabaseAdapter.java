/*
 * Base for database adapters: it holds the path to a driver file and derives identity, file name
 * and location from that path, while the platform family supplied by subclasses yields the id and
 * the per-version session provider. A cached loading error is cleared whenever the path is
 * replaced, so a later load can be attempted again.
 */
package com.raldaro.toad.adapter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionProvider;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.file.ToadFileUtil;
import com.raldaro.toad.util.string.Str;

import java.net.URL;
import java.net.URLClassLoader;

public abstract class AbstractDatabaseAdapter implements IDatabaseAdapter {
    
    /**
     * Holds the failure from the last driver load so it can be rethrown without retrying; update
     * resets it to null.
     */
    protected NoDriverFoundException loadingError;

    /** Makes class Loader public. */
    protected static class DynamicURLClassLoader extends URLClassLoader {
        public DynamicURLClassLoader() {
            // Starts with no URLs; the driver location is added afterwards through addURL.
            super(new URL[0]);
        }

        public void addURL(URL url) {
            super.addURL(url);
        }
    }

    public AbstractDatabaseAdapter(String driverPath) {
        // A path that Str.isEmpty reports as empty is stored as the empty string; any other path
        // is converted to an absolute runtime path first.
        this.driverPath = Str.isEmpty(driverPath) ? "" : AppUtil.convertToRuntimeAbsolutePath(driverPath);
    }

    public String getDriverPath() {
        return driverPath;
    }

    public String getDriverFileName() {
        return ToadFileUtil.getFileName(getDriverPath());
    }

    public String getDriverLocation() {
        return ToadFileUtil.getLocation(getDriverPath());
    }

    public void update(String driverPath) {
        if (!Str.isEmpty(driverPath))
            this.driverPath = driverPath;
        else
            this.driverPath = "";
        loadingError = null;
    }

    public boolean match(String path) {
        return ToadFileUtil.match(path, getDriverPath());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  AbstractDatabaseAdapter) {
            // Equality uses the other adapter's match on this adapter's path, so it follows
            // ToadFileUtil.match rather than plain string comparison.
            return ((AbstractDatabaseAdapter) obj).match(this.getDriverPath());
        }

        return super.equals(obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Adapters without a path fall back to identity hashing; otherwise the path's hash plus
        // the class's hash is used.
        return Str.isEmpty(this.getDriverPath()) ? super.hashCode() : this.getDriverPath().hashCode() + this.getClass().hashCode();
    }

    public boolean canBeRemoved() {
        return true;
    }

    public abstract void removeFromConnections();
    
    @Override
    public IValueComparator getValueComparator(IConnector connection) {
        return new ValueComparator(connection);
    }
    
    @Override
    public DatabaseSystem getId() {
        return getPlatformFamily().getId();
    }
       
    @Override
    public final ISessionProvider getSessionProvider(Version version) {
        // Resolves the platform for the given version from the family, then takes that platform's
        // session provider.
        return getPlatformFamily().getDbPlatform(version).getSessionProvider();
    }

    /** Path to file */
    private String driverPath;
}

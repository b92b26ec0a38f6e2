/*
 * Common base for the MariaDB platforms. It fixes the database system to MARIADB, reuses the MySQL
 * compare settings, and supplies the MariaDB compare-name visitor factory. Version, id, model
 * creation and builder factory are left to the concrete version classes.
 */
package com.raldaro.toad.dbmodel.maria.platform;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.dbmodel.mysql.platform.IMySqlPlatform;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.model.DatabaseSystem;

public abstract class MariaPlatform extends Platform implements IMySqlPlatform {

    private static final long serialVersionUID = 4233671978497149384L;

    /**
     * Returns MariaDB database system.
     * @return
     */
    public DatabaseSystem getDbSystem()
    {
        return DatabaseSystem.MARIADB;
    }
    
    /**
     * This method checks database version.
     * @param databaseVersion The database version.
     * @return returns true if version is compatible.
     */
    public boolean isSameMajorMinorVersion(Version databaseVersion)
    {
        // Only major and minor count: a 10.2.0 platform matches a 10.2.7 server but not 10.3.1.
        // databaseVersion must be non-null.
        if (getVersion().major == databaseVersion.major && getVersion().minor == databaseVersion.minor)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public CompareSettings getCompareSettings()
    {
        // Returns a new settings object on each call, so one caller's changes do not reach other
        // callers.
        return new MySqlCompareSettings();
    }
    
    @Override
    public abstract IMariaBuilderFactory getDboBuilderFactory();

    public ICompareNameVisitorFactory getNameVisitorFactory()
    {
        return MariaCompareNameVisitorFactory.getInstance();
    }


}

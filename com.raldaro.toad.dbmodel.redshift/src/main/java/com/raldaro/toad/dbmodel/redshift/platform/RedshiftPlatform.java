/*
 * Describes the Redshift platform as a singleton with a fixed version of 8.0.2 and both its
 * database system and id set to REDSHIFT. It ties together RedshiftDbModel, RedshiftBuilderFactory
 * and the Postgre compare settings. Callers reach it through getInstance, and
 * RedshiftLoaderProviderFactory and RedshiftPlatformProvider both rely on that same instance.
 */
package com.raldaro.toad.dbmodel.redshift.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.platform.creator.IDboBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.builder.RedshiftBuilderFactory;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.database.RedshiftDbModel;
import com.raldaro.toad.model.DatabaseSystem;

public class RedshiftPlatform extends Platform {

    private static final long serialVersionUID = 4233671978497149384L;
    /**
     * Each instance owns its own Version object, and getVersion hands out that same object.
     */
    private final Version version = new Version(8, 0, 2);
    private static final String PLATFORM_ID = "REDSHIFT";

    public RedshiftPlatform() {
        version.setProductName("Amazon Redshift");
    }

    /**
     * instance is created only when getInstance first loads this holder class.
     */
    private static class LazyHolder {
        private static RedshiftPlatform instance = new RedshiftPlatform();
    }

    public static RedshiftPlatform getInstance() {
        return LazyHolder.instance;
    }

    @Override
    public DatabaseSystem getDbSystem() {
        return DatabaseSystem.REDSHIFT;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    @Override
    public CompareSettings getCompareSettings() {
        // Builds a new PostgreCompareSettings on each call, so Redshift compares with Postgre
        // settings and callers never share one settings object.
        return new PostgreCompareSettings();
    }

    @Override
    public IDboBuilderFactory getDboBuilderFactory() {
        return RedshiftBuilderFactory.getInstance();
    }

    @Override
    public ICompareNameVisitorFactory getNameVisitorFactory() {
        return null;
    }

    @Override
    public IDbModel createDbModel(IConnector connector) {
        // Each call builds a fresh model bound to the given connector.
        return new RedshiftDbModel(connector);
    }

    @Override
    public String getId() {
        return PLATFORM_ID;
    }

    @Override
    public boolean isSameMajorMinorVersion(Version version2) {
        // Patch level is ignored: 8.0.5 matches 8.0.2, while 8.1.0 or 9.0.2 does not.
        if ((this.getVersion().major != version2.major)
                || (this.getVersion().minor != version2.minor)) {
            return false;
        }
        return true;
    }

}

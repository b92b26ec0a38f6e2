/*
 * Maps the REDSHIFT database system to RedshiftLoaderProvider, giving out a new provider only for
 * the shared RedshiftPlatform instance and throwing for any other platform.
 */
package com.raldaro.toad.dbmodel.redshift.impl.redshift.loader;

import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.redshift.platform.RedshiftPlatform;
import com.raldaro.toad.model.DatabaseSystem;

public class RedshiftLoaderProviderFactory implements ILoaderProviderFactory {

    @Override
    public DatabaseSystem getDbSystem() {
        return DatabaseSystem.REDSHIFT;
    }

    @Override
    public ILoaderProvider getLoaderProvider(IPlatform platform) {
        // Compares by reference, so a separately constructed RedshiftPlatform fails this test even
        // though its version is equal.
        if (platform == RedshiftPlatform.getInstance()) {
            return new RedshiftLoaderProvider();
        }
        // The message includes the platform's version rendered by its toString.
        throw new UnsupportedOperationException(new StringBuilder("Loader provider for version ")
                .append(platform.getVersion().toString()).append(" not found").toString());
    }

}

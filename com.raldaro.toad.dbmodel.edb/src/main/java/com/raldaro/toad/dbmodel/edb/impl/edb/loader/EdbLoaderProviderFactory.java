/*
 * Maps an EDB platform to a new loader provider for that server version, and reports EDB as the
 * database system this factory serves.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb10.loader.Edb10LoaderProvider;
import com.raldaro.toad.dbmodel.edb.impl.edb11.loader.Edb11LoaderProvider;
import com.raldaro.toad.dbmodel.edb.impl.edb96.loader.Edb96LoaderProvider;
import com.raldaro.toad.dbmodel.edb.platform.Edb10Platform;
import com.raldaro.toad.dbmodel.edb.platform.Edb11Platform;
import com.raldaro.toad.dbmodel.edb.platform.Edb96Platform;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.model.DatabaseSystem;

public class EdbLoaderProviderFactory implements ILoaderProviderFactory {

    @Override
    public DatabaseSystem getDbSystem() {
        return DatabaseSystem.EDB;
    }

    @Override
    public ILoaderProvider getLoaderProvider(IPlatform platform) {
        // Platforms are matched by reference against the singleton from each getInstance, so only
        // those exact instances match. Each call builds a new provider.
        if ( platform == Edb96Platform.getInstance()) {
            return new Edb96LoaderProvider();
        } else if ( platform == Edb10Platform.getInstance()) {
            return new Edb10LoaderProvider();
        } else if ( platform == Edb11Platform.getInstance()) {
            return new Edb11LoaderProvider();
        }

        // A platform that matches none of the three singletons ends here, with its version in the
        // exception message.
        throw new UnsupportedOperationException("Loader provider for version " + platform.getVersion().toString() + " not found");
    }
}

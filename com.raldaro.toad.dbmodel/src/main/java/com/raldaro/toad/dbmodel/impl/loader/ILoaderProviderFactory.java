package com.raldaro.toad.dbmodel.impl.loader;

import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * A factory of a LoaderProvider for a specific DBMS.
 */
public interface ILoaderProviderFactory {

    /**
     * The LoaderProvider that is created using the factory instantiates loaders for
     * the DBMS returned by this method.
     *
     * @return Database system
     */
    DatabaseSystem getDbSystem();

    /**
     * Create a LoaderProvider.
     *
     * @param platform the platform
     * @return A LoaderProvider
     */
    ILoaderProvider getLoaderProvider(IPlatform platform);
}

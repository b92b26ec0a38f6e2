/*
 * Chooses the loader provider for a MariaDB platform by reference equality with the per-version
 * platform singletons. A match with the 10.1 or 10.2 platform instance returns a new provider for
 * that version, and any other platform is rejected.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader;

import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProviderFactory;
import com.raldaro.toad.dbmodel.maria.impl.maria101.Maria101LoaderProvider;
import com.raldaro.toad.dbmodel.maria.impl.maria102.Maria102LoaderProvider;
import com.raldaro.toad.dbmodel.maria.platform.Maria101Platform;
import com.raldaro.toad.dbmodel.maria.platform.Maria102Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.model.DatabaseSystem;

public class MariaLoaderProviderFactory implements ILoaderProviderFactory {

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.MARIADB;
	}

	@Override
	public ILoaderProvider getLoaderProvider(IPlatform platform) {
		if (platform == Maria101Platform.getInstance()) {
			return new Maria101LoaderProvider();
		} else if (platform == Maria102Platform.getInstance()) {
			return new Maria102LoaderProvider();
		} else {
			// An unknown platform does not fall back to a default provider; it fails with a
			// message naming its version.
			throw new UnsupportedOperationException("Loader provider for version "+platform.getVersion().toString()+" not found");
		}
	}
}

/*
 * Serves DatabaseSystem.MYSQL and maps a platform to a new loader provider for its server version.
 * It compares the platform against each version's platform singleton by reference, and a platform
 * that matches none is rejected.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader;

import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProviderFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.MySql56LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.MySql57LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.MySql8LoaderProvider;
import com.raldaro.toad.dbmodel.mysql.platform.MySql55Platform;
import com.raldaro.toad.dbmodel.mysql.platform.MySql56Platform;
import com.raldaro.toad.dbmodel.mysql.platform.MySql57Platform;
import com.raldaro.toad.dbmodel.mysql.platform.MySql8Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Contributed to the loader provider factory extension point: the loaders of each MySQL platform.
 */
public class MySqlLoaderProviderFactory implements ILoaderProviderFactory {

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.MYSQL;
	}

	/**
	 * Platforms are the singletons of MySqlPlatformProvider, so they are matched by identity.
	 */
	@Override
	public ILoaderProvider getLoaderProvider(IPlatform platform) {
		// Each call creates a new provider, so two calls for the same platform return distinct
		// instances.
		if (platform == MySql55Platform.getInstance()) {
			return new MySql55LoaderProvider();
		} else if (platform == MySql56Platform.getInstance()) {
			return new MySql56LoaderProvider();
		} else if (platform == MySql57Platform.getInstance()) {
			return new MySql57LoaderProvider();
		} else if (platform == MySql8Platform.getInstance()) {
			return new MySql8LoaderProvider();
		}
		// Reached by any platform other than the four singletons, including an equal but separate
		// platform object; the message includes its version.
		throw new UnsupportedOperationException("Loader provider for version " + platform.getVersion().toString() + " not found");
	}
}

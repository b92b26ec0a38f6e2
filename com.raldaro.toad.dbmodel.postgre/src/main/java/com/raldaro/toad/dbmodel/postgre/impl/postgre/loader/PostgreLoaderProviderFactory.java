/*
 * Maps a platform object to the loader provider for the matching PostgreSQL release. getDbSystem
 * reports the database system this factory serves, and getLoaderProvider picks the provider whose
 * platform singleton is the very object passed in, creating a fresh provider on each call.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader;

import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader.Postgre11LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre12.loader.Postgre12LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96LoaderProvider;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre10Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre11Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre94Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre95Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre96Platform;
import com.raldaro.toad.model.DatabaseSystem;

public class PostgreLoaderProviderFactory implements ILoaderProviderFactory {
	
	/**
	 * Always POSTGRESQL, whatever platform is later requested.
	 */
	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.POSTGRESQL;
	}

	/**
	 * Compares by reference (==), not equals, so a platform matches only if it is the same
	 * instance that version's getInstance returns; an equal but separate object falls through to
	 * the exception. For example, passing Postgre11Platform.getInstance() yields a new
	 * Postgre11LoaderProvider.
	 */
	@Override
	public ILoaderProvider getLoaderProvider(IPlatform platform) {
		if (platform == Postgre94Platform.getInstance()) {
			return new Postgre94LoaderProvider();
		} else if (platform == Postgre95Platform.getInstance()) {
				return new Postgre95LoaderProvider();
		} else	if (platform == Postgre96Platform.getInstance()) {
					return new Postgre96LoaderProvider();
		} else if (platform == Postgre10Platform.getInstance()) {
					return new Postgre10LoaderProvider();
		} else if (platform == Postgre11Platform.getInstance()) {
					return new Postgre11LoaderProvider();
		} else if (platform == Postgre12Platform.getInstance()) {
					return new Postgre12LoaderProvider();
				} 
		
		// Reached for any platform other than the six singletons above; the message includes
		// platform.getVersion() so the unmatched version shows in the error.
		throw new UnsupportedOperationException("Loader provider for version " 
				+ platform.getVersion().toString() + " not found");
	}

}

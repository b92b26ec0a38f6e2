/*
 * Describes the PostgreSQL 11 platform as a lazily created singleton. It reports version 11.0.0
 * and the id POSTGRE_11 and builds a Postgre11DbModel. It matches server versions on the major
 * number alone.
 */
package com.raldaro.toad.dbmodel.postgre.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.builder.Postgre10BuilderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre11.database.Postgre11DbModel;

public class Postgre11Platform extends PostgrePlatform {
	private static final long serialVersionUID = 4131123488158725251L;
	private final Version    version;
	private final String     PLATFORM_ID = "POSTGRE_11";

	private Postgre11Platform() {
		version = new Version(11, 0, 0);
		version.setProductName("PostgreSQL");	
	}

	/**
	 * if major versions are equal, platform is applicable.
	 */
	@Override
	public boolean isSameMajorMinorVersion(Version ver) {
		// Example: 11.3 matches because both majors are 11, while 12.0 does not; the minor number
		// plays no part.
		if (getVersion().major == ver.major) {
			return true;
		}
		return false;
	}

	@Override
	public Version getVersion() {
		return version;
	}

	public IDbModel createDbModel(IConnector conn) {
		return new Postgre11DbModel(conn);
	}

	public String getId() {
		return PLATFORM_ID;
	}

	public static Postgre11Platform getInstance() {
		return LazyHolder.INSTANCE;
	}
	

	/**
	 * The instance is built once, when getInstance first triggers the holder's class
	 * initialisation.
	 */
	private static class LazyHolder {
		private static final Postgre11Platform INSTANCE = new Postgre11Platform();
	}


	/**
	 * Builders come from the version 10 factory, the same one the 10 and 12 platforms return.
	 */
	@Override
	public IPostgreBuilderFactory getDboBuilderFactory() {
		return Postgre10BuilderFactory.getInstance();
	}

}

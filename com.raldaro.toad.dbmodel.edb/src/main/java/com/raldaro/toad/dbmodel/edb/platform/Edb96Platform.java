/*
 * Describes EnterpriseDB 9.6 on top of the PostgreSQL platform. It reports the EDB database
 * system, a 9.6.0 version carrying the EDB product name and its own id. It builds Edb96DbModel
 * models and hands out the EDB builder factory.
 */
package com.raldaro.toad.dbmodel.edb.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.Constants;
import com.raldaro.toad.dbmodel.edb.builder.EdbBuilderFactory;
import com.raldaro.toad.dbmodel.edb.impl.edb96.Edb96DbModel;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.platform.PostgrePlatform;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Platform for EnterpriseDB 9.6; it matches only 9.6.x through the inherited major and minor check, reached only through getInstance; the loader provider factory matches it
 * by identity.
 */
public class Edb96Platform extends PostgrePlatform {
	private static final long serialVersionUID = -2395412361049738041L;
	private static final String PLATFORM_ID = "EDB_9_6";
	/**
	 * There is no isSameMajorMinorVersion override here, so matching a server version uses the
	 * PostgrePlatform implementation against this 9.6.0 value.
	 */
	private final Version version = new Version(9, 6, 0);

	private Edb96Platform() {
		version.setProductName(Constants.EDB);
	}

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.EDB;
	}

	@Override
	public Version getVersion() {
		return version;
	}

	@Override
	public IDbModel createDbModel(IConnector connector) {
		return new Edb96DbModel(connector);
	}

	@Override
	public String getId() {
		return PLATFORM_ID;
	}

	@Override
	public IPostgreBuilderFactory getDboBuilderFactory() {
		return EdbBuilderFactory.getInstance();
	}

	public static Edb96Platform getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * Lazy holder: the singleton is created on the first getInstance call, exactly once, through
	 * class initialization.
	 */
	private static class LazyHolder {
		private static final Edb96Platform INSTANCE = new Edb96Platform();
	}
}

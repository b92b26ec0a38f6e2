package com.raldaro.toad.dbmodel.edb.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.Constants;
import com.raldaro.toad.dbmodel.edb.builder.EdbBuilderFactory;
import com.raldaro.toad.dbmodel.edb.impl.edb11.database.Edb11DbModel;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.platform.PostgrePlatform;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Platform for EnterpriseDB 11 and newer releases without a platform of their own, reached only through getInstance; the loader provider factory matches it
 * by identity.
 */
public class Edb11Platform extends PostgrePlatform {
	private static final long serialVersionUID = 8046326880357405770L;
	private static final String PLATFORM_ID = "EDB_11";
	/**
	 * getVersion returns this object itself, so changing it through a caller changes the shared
	 * platform.
	 */
	private final Version version = new Version(11, 0, 0);

	/**
	 * Private, so LazyHolder makes the only instance. The factory matches platforms by identity.
	 */
	private Edb11Platform() {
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

	/**
	 * Any release of the same major version is applicable.
	 */
	@Override
	public boolean isSameMajorMinorVersion(Version ver) {
		// Only the major version is compared. For example, 11.9 matches and 12.0 does not. A null
		// ver throws NullPointerException.
		return getVersion().major == ver.major;
	}

	/**
	 * Each call builds a new model on the given connector.
	 */
	@Override
	public IDbModel createDbModel(IConnector connector) {
		return new Edb11DbModel(connector);
	}

	@Override
	public String getId() {
		return PLATFORM_ID;
	}

	@Override
	public IPostgreBuilderFactory getDboBuilderFactory() {
		return EdbBuilderFactory.getInstance();
	}

	public static Edb11Platform getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		/**
		 * Created on the first getInstance call. Class initialization runs it once, even across
		 * threads.
		 */
		private static final Edb11Platform INSTANCE = new Edb11Platform();
	}
}

/*
 * Describes EnterpriseDB 10 as a variant of the PostgreSQL platform. It reports the EDB database
 * system, a 10.0.0 version labelled with the EDB product name and its own id. It builds
 * Edb10DbModel models, hands out the EDB builder factory, and matches server versions by major
 * number alone.
 */
package com.raldaro.toad.dbmodel.edb.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.edb.Constants;
import com.raldaro.toad.dbmodel.edb.builder.EdbBuilderFactory;
import com.raldaro.toad.dbmodel.edb.impl.edb10.Edb10DbModel;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.platform.PostgrePlatform;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Platform for EnterpriseDB 10, reached only through getInstance; the loader provider factory matches it
 * by identity.
 */
public class Edb10Platform extends PostgrePlatform {
	private static final long serialVersionUID = 5318012771209346213L;
	private static final String PLATFORM_ID = "EDB_10";
	/**
	 * Each instance holds its own Version, but the private constructor and the holder class mean
	 * only one instance, and so one such Version, exists.
	 */
	private final Version version = new Version(10, 0, 0);

	private Edb10Platform() {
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
		// Only the major numbers are compared. A server reporting 10.4 or 10.21 matches, while
		// 11.0 does not.
		return getVersion().major == ver.major;
	}

	@Override
	public IDbModel createDbModel(IConnector connector) {
		return new Edb10DbModel(connector);
	}

	@Override
	public String getId() {
		return PLATFORM_ID;
	}

	@Override
	public IPostgreBuilderFactory getDboBuilderFactory() {
		return EdbBuilderFactory.getInstance();
	}

	public static Edb10Platform getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * Holder class idiom: INSTANCE is built when getInstance first touches LazyHolder, and class
	 * initialization makes that happen once.
	 */
	private static class LazyHolder {
		private static final Edb10Platform INSTANCE = new Edb10Platform();
	}
}

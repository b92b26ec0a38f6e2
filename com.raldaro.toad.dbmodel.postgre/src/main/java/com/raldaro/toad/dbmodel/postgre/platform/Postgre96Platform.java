/*
 * Describes the PostgreSQL 9.6 platform as a lazily created singleton. It reports version 9.6.0
 * and the id POSTGRE_9_6, builds a Postgre96DbModel for a connector and returns the 9.6 builder
 * factory.
 */
package com.raldaro.toad.dbmodel.postgre.platform;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.builder.Postgre96BuilderFactory;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.database.Postgre96DbModel;

public class Postgre96Platform extends PostgrePlatform {

	private static final long  serialVersionUID = 4131123488158725251L;
	private static final String PLATFORM_ID = "POSTGRE_9_6";
	/**
	 * Matching uses the inherited major-and-minor check. For example, 9.6.1 matches but 9.5.0 does
	 * not.
	 */
	private final Version	version = new Version(9,6,0);
	

	private Postgre96Platform() {
		version.setProductName("PostgreSQL");	
	}
	@Override
	public Version getVersion() {
		return version;
	}

	public IDbModel createDbModel(IConnector connector) {
		return new Postgre96DbModel(connector);
	}

	public String getId() {
		return PLATFORM_ID;
	}

	
	public static Postgre96Platform getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * The instance is created once, when getInstance first causes this holder class to be
	 * initialised.
	 */
	private static class LazyHolder {
		private static final Postgre96Platform INSTANCE = new Postgre96Platform();
	}

	@Override
	public IPostgreBuilderFactory getDboBuilderFactory() {
		return Postgre96BuilderFactory.getInstance();
	}

}

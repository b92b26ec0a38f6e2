/*
 * Identifies the EDB platform for server versions 11.0 through 12.9, never marks itself as the
 * default platform, and builds database models that pair the shared Edb11Structure with this
 * platform and a connector.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.edb.core.structure.Edb11Structure;
import com.raldaro.toad.postgre.core.PgModel;

/**
 * The platform for EDB DBMS versions 11.x-12.x. It also provides DB info for 12.9 version.
 */
public class Edb11Platform extends EdbPlatform {
	
	private static final String PLATFORM_ID = "EDB_11"; //$NON-NLS-1$

	private static final double MIN_DEFAULT_VERSION = 11.0;
	private static final double MAX_DEFAULT_VERSION = 12.9;
	
	@Override
	public boolean isDefault() {
		// Always false for this version range.
		return false;
	}

	public String getID() {
		return PLATFORM_ID;
	}
	
	@Override
	public IDbModel doCreateModel(IConnector c) {
		// Each call builds a new PgModel, but every model shares the one Edb11Structure instance.
		return new PgModel(Edb11Structure.getInstance(), this, c);
	}

	@Override
	protected double getMinSupportedVersion() {
		return MIN_DEFAULT_VERSION;
	}

	@Override
	protected double getMaxSupportedVersion() {
		return MAX_DEFAULT_VERSION;
	}


}

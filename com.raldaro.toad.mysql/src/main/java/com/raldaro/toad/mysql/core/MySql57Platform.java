/*
 * MySQL platform for server versions 5.7 through 8.0. It registers itself in MySqlPlatformFamily
 * and is not the family default. It builds its database models on MySqlStructure57.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.mysql.core.structure.MySqlStructure57;

/**
 * Platform for MySql versions 5.7 to 8.0
 */
public class MySql57Platform extends MySqlPlatform {

	private static final String PLATFORM_NAME_57 = "MySQL";
	private static final String PLATFORM_ID_57 = "MYSQL_5_7";

	@Override
	public boolean hasVersion(Version version) {
		// Both bounds are inclusive: 5.7 and 8.0 match, while 5.6 and 8.1 do not.
		return 8.0 >= version.doubleVersion && version.doubleVersion >= 5.7;
	}

	@Override
	public boolean isDefault() {
		return false;
	}

	@Override
	public String getID() {
		return PLATFORM_ID_57;
	}

	@Override
	public String getName() {
		return PLATFORM_NAME_57;
	}

	@Override
	public IDbModel doCreateModel(IConnector connector) {
		return new DbModel(MySqlStructure57.getInstance(), this, connector);
	}

	/**
	 * Register me into family registry
	 */
	@Override
	public void register() {
		MySqlPlatformFamily.getInstance().addPlatform(this);
	}

}

/*
 * Narrows the platform contract through a covariant override, so that MySQL platforms return a
 * MySQL-specific builder factory.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;

public interface IMySqlPlatform extends IPlatform{

	@Override
	IMySqlCommonBuilderFactory getDboBuilderFactory();

}

/*
 * Contract for contributions that supply platforms under EXTENSION_ID.
 */
package com.raldaro.toad.dbmodel.platform;

import java.util.List;

public interface IPlatformProvider
{
	String EXTENSION_ID = "com.raldaro.toad.dbmodel.platform.platformProvider";

	List<IPlatform> getPlatforms();
}

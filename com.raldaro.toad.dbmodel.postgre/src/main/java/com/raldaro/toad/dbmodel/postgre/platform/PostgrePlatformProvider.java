/*
 * Lists the supported PostgreSQL platforms, from 9.4 to 12, as their singleton instances.
 */
package com.raldaro.toad.dbmodel.postgre.platform;

import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.IPlatformProvider;

import java.util.ArrayList;
import java.util.List;

public class PostgrePlatformProvider implements IPlatformProvider {

	private List<IPlatform> platforms;

	public List<IPlatform> getPlatforms() {
		// The list is built on the first call, and the same list is returned afterwards in the
		// order added.
		if (platforms == null) {
			platforms = new ArrayList<IPlatform>();
			platforms.add(Postgre94Platform.getInstance());
	        platforms.add(Postgre95Platform.getInstance());
	        platforms.add(Postgre96Platform.getInstance());
	        platforms.add(Postgre10Platform.getInstance());
	        platforms.add(Postgre11Platform.getInstance());
	        platforms.add(Postgre12Platform.getInstance());
		}
		return platforms;
	}

}

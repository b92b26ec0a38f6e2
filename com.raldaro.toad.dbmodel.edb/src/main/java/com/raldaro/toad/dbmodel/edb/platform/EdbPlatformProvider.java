/*
 * Builds a list of the three EDB platform singletons on the first call and returns that same list
 * on every later call.
 */
package com.raldaro.toad.dbmodel.edb.platform;

import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.IPlatformProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Contributes the EDB platforms, from the oldest version to the newest.
 */
public class EdbPlatformProvider implements IPlatformProvider {

	private List<IPlatform> platforms;

	@Override
	public List<IPlatform> getPlatforms() {
		// Filled on the first call; later calls return the same list object.
		if (platforms == null) {
			platforms = new ArrayList<IPlatform>();
			platforms.add(Edb96Platform.getInstance());
			platforms.add(Edb10Platform.getInstance());
			platforms.add(Edb11Platform.getInstance());
		}
		return platforms;
	}
}

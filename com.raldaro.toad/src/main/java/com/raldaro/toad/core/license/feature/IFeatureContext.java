/*
 * Read-only view of a feature request, its entitlement platform and its precomputed availability.
 */
package com.raldaro.toad.core.license.feature;

import com.raldaro.toad.core.license.EntitlementPlatform;

public interface IFeatureContext {

	public Feature getFeature();
	
	public EntitlementPlatform getPlatform();

	public boolean isAvailable();

}

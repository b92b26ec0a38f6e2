/*
 * Fixes three things when it is built: the requested feature, the entitlement platform derived
 * from a database system, and whether that feature's availability rule accepts the system. The
 * constructors differ only in where the system comes from. It is passed in directly, read from a
 * connector's platform, or set to DatabaseSystem.UNDEFINED with the COMMON platform. All fields
 * are final and computed once, so a context keeps its answer even if the connector changes later.
 */
package com.raldaro.toad.core.license.feature;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.EntitlementPlatform;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Objects;

public class FeatureContext implements IFeatureContext {
	
    private final Feature feature;
    private final EntitlementPlatform platform;
    private final boolean isAvailable;

	public FeatureContext(Feature feature, DatabaseSystem system) {
		this.feature = feature;
		this.platform = EntitlementPlatform.getPlatform(system);
		this.isAvailable = feature.getFeatureAvailability().isAvailable(system);
	}

	public FeatureContext(Feature feature, IConnector connector) {
		this.feature = feature;
		// The connector and its platform are dereferenced, so a null connector throws
		// NullPointerException here.
		DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
		this.platform = EntitlementPlatform.getPlatform(databaseSystem);
		this.isAvailable = feature.getFeatureAvailability().isAvailable(databaseSystem);
	}
	
	public FeatureContext(Feature feature) {
		this.feature = feature;
		this.platform = EntitlementPlatform.COMMON;
		DatabaseSystem databaseSystem = DatabaseSystem.UNDEFINED;
		this.isAvailable = feature.getFeatureAvailability().isAvailable(databaseSystem);
	}

	@Override
	public Feature getFeature() {
		return feature;
	}

	@Override
	public EntitlementPlatform getPlatform() {
		return platform;
	}

	@Override
	public boolean isAvailable() {
		return isAvailable;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof FeatureContext)) {
			return false;
		}
		FeatureContext other = (FeatureContext) obj;
		// Only value fields are compared, so two contexts built from different connectors on the
		// same system are equal.
		if (Objects.equals(feature, other.getFeature()) && Objects.equals(platform, other.getPlatform()) && Objects.equals(isAvailable, other.isAvailable)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public final int hashCode() {
        return Objects.hash(feature, platform, isAvailable);
	}
}

/*
 * Lists the licensable features and pairs each with an IFeatureAvailability that judges a database
 * system. COMPARE, EDITABLE_RESULT and CONTINUOUS_INTEGRATION supply their own availability
 * object, and the other constants use the no-argument constructor.
 */
package com.raldaro.toad.core.license.feature;

import com.raldaro.toad.core.feature.availability.CompareFeatureAvailability;
import com.raldaro.toad.core.feature.availability.ContinuosIntegrationFeatureAvailability;
import com.raldaro.toad.core.feature.availability.EditableResultFeatureAvailability;
import com.raldaro.toad.core.feature.availability.IFeatureAvailability;

public enum Feature {
	COMPARE(new CompareFeatureAvailability()),
	SNAPSHOTS,
	FILE_SYSTEM_SYNCHRONIZATION,
	EDITABLE_RESULT(new EditableResultFeatureAvailability()),
	JSON,
	EVENTS,
	PRIVILEGES,
	INTELLISENSE,
	EXPORT,
	TEMPLATES,
	SESSION_BROWSER,
	CONTINUOUS_INTEGRATION(new ContinuosIntegrationFeatureAvailability()),
	INTERNAL_QUERIES;
	
	private IFeatureAvailability featureAvailability;

	/**
	 * Constants declared without arguments get IFeatureAvailability.AVAILABLE_FEATURE.
	 */
	private Feature() {
		featureAvailability = IFeatureAvailability.AVAILABLE_FEATURE;
	}

	private Feature(IFeatureAvailability featureAvailability) {
		this.featureAvailability = featureAvailability;
	}
	
	public IFeatureAvailability getFeatureAvailability() {
		return featureAvailability;
	}
}

/*
 * Event contract for unavailable features; MESSAGE is a MessageFormat pattern whose {0} receives
 * the feature.
 */
package com.raldaro.toad.core.license.feature;

import com.raldaro.toad.event.IEvent;

public interface IFeatureNotAvailableEvent extends IEvent {

	public static final String MESSAGE = "This feature [{0}] is not available in freeware version! ";

	public IFeatureContext getContext();

}

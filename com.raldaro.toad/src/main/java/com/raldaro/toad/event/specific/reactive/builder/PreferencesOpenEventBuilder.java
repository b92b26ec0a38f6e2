/*
 * Builds the FEATURE_ENTER event for opening preferences, with no optional values of its own
 * beyond what the base builder gives.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

public class PreferencesOpenEventBuilder extends AbstractPreferencesEventBuilder
{
    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_ENTER;
    }
}

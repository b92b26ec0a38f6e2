/*
 * Builds the FEATURE_EXIT event for closing preferences. Its only optional value is the duration,
 * and the event text and other fields come from the preferences base builder.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreferencesCloseEventBuilder extends AbstractPreferencesEventBuilder
{
    private long duration;

    public PreferencesCloseEventBuilder duration(long duration)
    {
        this.duration = duration;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        // A duration that was never set is sent as "0".
        optionalValues.put("Preferences.Close.Duration", String.valueOf(duration));
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_EXIT;
    }
}

/*
 * Base for preferences events, using Preferences both as the event text and as the component id.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class AbstractPreferencesEventBuilder extends ReactiveEventBuilder {

    private static final String PREFERENCES_ID = "Preferences";

    public AbstractPreferencesEventBuilder() {
        super("Preferences");
    }

    @Override
    protected Object getComponentUniqueId() {
        return PREFERENCES_ID;
    }

}

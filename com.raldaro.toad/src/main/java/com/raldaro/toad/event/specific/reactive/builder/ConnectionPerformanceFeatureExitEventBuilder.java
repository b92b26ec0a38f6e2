/*
 * Counterpart of the feature-enter builder, with the same "Connection.Performance" text;
 * getEventType returns FEATURE_EXIT, and that alone tells the two apart.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

public class ConnectionPerformanceFeatureExitEventBuilder extends ReactiveEventBuilder {

    public ConnectionPerformanceFeatureExitEventBuilder() {
        super("Connection.Performance");
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_EXIT;
    }
}

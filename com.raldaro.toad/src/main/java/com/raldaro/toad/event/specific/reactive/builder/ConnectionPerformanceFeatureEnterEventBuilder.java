/*
 * Marks entry into the connection performance feature: the event text is "Connection.Performance"
 * and getEventType is overridden to FEATURE_ENTER; no optional values are overridden here.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

public class ConnectionPerformanceFeatureEnterEventBuilder extends ReactiveEventBuilder {

    public ConnectionPerformanceFeatureEnterEventBuilder() {
        super("Connection.Performance");
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_ENTER;
    }
}

/*
 * Overrides only getEventType of the shared connections builder, reporting FEATURE_ENTER; the
 * close builder reports FEATURE_EXIT.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

public class ConnectionsOpenEventBuilder extends AbstractConnectionsEventBuilder {
    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_ENTER;
    }
}

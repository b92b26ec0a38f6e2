/*
 * Overrides only getEventType of the shared connections builder, reporting FEATURE_EXIT; the open
 * builder reports FEATURE_ENTER.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

public class ConnectionsCloseEventBuilder extends AbstractConnectionsEventBuilder {

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_EXIT;
    }
}

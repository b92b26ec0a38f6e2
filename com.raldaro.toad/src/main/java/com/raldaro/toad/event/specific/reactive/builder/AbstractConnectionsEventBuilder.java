/*
 * Base for connections dialog events; the event text passed up is Connections.Dialog, while
 * getComponentUniqueId reports the shorter Connections.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public abstract class AbstractConnectionsEventBuilder extends ReactiveEventBuilder {

    private static final String CONNECTIONS_ID = "Connections";

    public AbstractConnectionsEventBuilder() {
        super("Connections.Dialog");
    }

    @Override
    protected Object getComponentUniqueId() {
        return CONNECTIONS_ID;
    }
}

/*
 * Base for object search dialog events; the event text is ObjectSearch.Dialog, the component id
 * the fixed ObjectSearch, and the connection id is kept for subclasses, null until set.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class AbstractObjectSearchDialogEventBuilder extends ReactiveEventBuilder {

    private static final String COMPONENT_UNIQUE_ID = "ObjectSearch";

    private String connectionId;
    public AbstractObjectSearchDialogEventBuilder() {
        super("ObjectSearch.Dialog");
    }

    public AbstractObjectSearchDialogEventBuilder connectionId(String connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    protected String getConnectionId() {
        return connectionId;
    }

    @Override
    protected Object getComponentUniqueId() {
        return COMPONENT_UNIQUE_ID;
    }

}

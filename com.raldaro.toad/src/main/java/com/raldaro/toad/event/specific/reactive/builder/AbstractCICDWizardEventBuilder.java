/*
 * Base for the CI/CD wizard open and close builders: one constant serves as both the event text
 * and the component id, and a fluent setter records the connection that subclasses read through
 * getConnectionId.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class AbstractCICDWizardEventBuilder extends ReactiveEventBuilder {

    private static final String NOT_CONNECTED = "NOT_CONNECTED";

    private static final String COMPONENT_UNIQUE_ID = "CICD.Wizard";

    private String connectionId;

    public AbstractCICDWizardEventBuilder() {
        super(COMPONENT_UNIQUE_ID);
    }

    public AbstractCICDWizardEventBuilder connectionId(String connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    @Override
    protected Object getComponentUniqueId() {
        return COMPONENT_UNIQUE_ID;
    }

    public String getConnectionId() {
        // An unset or null connection reports as NOT_CONNECTED, so the subclasses' maps never
        // receive a null id from here.
        return connectionId != null ? connectionId : NOT_CONNECTED;
    }

}

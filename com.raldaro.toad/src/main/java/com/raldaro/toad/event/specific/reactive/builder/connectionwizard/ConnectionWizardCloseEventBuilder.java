/*
 * Builds the FEATURE_EXIT event for the connection wizard, adding the exit action, database
 * platform, connector id and page to the category map from the parent. Each field starts as NA
 * until a fluent setter replaces it.
 */
package com.raldaro.toad.event.specific.reactive.builder.connectionwizard;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.Map;

public class ConnectionWizardCloseEventBuilder extends AbstractConnectionWizardBuilder {
    private static String NA = "NA";
    /**
     * Passing null to a setter replaces this default with null; the NA fallback holds only for
     * setters that are never called.
     */
    private String exitAction = NA;
    private String platform = NA;
    private String connectorID = NA;
    private String page = NA;

    public ConnectionWizardCloseEventBuilder(String eventID) {
        super(eventID);
    }

    @Override protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_EXIT;
    }

    public ConnectionWizardCloseEventBuilder exitAction(String exitAction){
        this.exitAction = exitAction;
        return this;
    }
    public ConnectionWizardCloseEventBuilder platform(String platform){
        this.platform = platform;
        return this;
    }
    public ConnectionWizardCloseEventBuilder connectorID(String connectorID){
        this.connectorID = connectorID;
        return this;
    }
    public ConnectionWizardCloseEventBuilder page(String page){
        this.page = page;
        return this;
    }
    @Override protected Map<String, String> getOptionalValues() {
        // The parent builds a new HashMap on each call, so these entries go into a private copy in
        // no set order.
        Map<String,String> optionalValues = super.getOptionalValues();
        optionalValues.put("Action",exitAction);
        optionalValues.put("Database.Platform",platform);
        optionalValues.put("Connection.Id",connectorID);
        optionalValues.put("Wizard.Page",page);
        return optionalValues;
    }
}

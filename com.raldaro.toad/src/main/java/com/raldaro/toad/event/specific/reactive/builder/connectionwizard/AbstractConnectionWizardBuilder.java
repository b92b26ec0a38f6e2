/*
 * Base for connection wizard events. It puts the connection wizard category into a new map that
 * subclasses extend, and it uses the event text as the component's unique id.
 */
package com.raldaro.toad.event.specific.reactive.builder.connectionwizard;

import com.raldaro.toad.event.specific.reactive.UsageEventCategory;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;

import java.util.HashMap;
import java.util.Map;

public class AbstractConnectionWizardBuilder extends ReactiveEventBuilder{

    public AbstractConnectionWizardBuilder(String eventID){
        super(eventID);
    }

    @Override protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new HashMap<>();
        optionalValues.put("Category",UsageEventCategory.CONNECTION_WIZARD.getCategoryName());
        return optionalValues;
    }

    /**
     * Events built with the same event text therefore share one component id.
     */
    @Override protected Object getComponentUniqueId() {
        return getEventText();
    }
}

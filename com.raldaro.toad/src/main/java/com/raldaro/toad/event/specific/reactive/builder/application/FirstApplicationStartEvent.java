/*
 * Builds the FirstApplicationStart event, tagged with the application category name as its only
 * optional value. The event type comes from the parent builder, since getEventType is not
 * overridden here.
 */
package com.raldaro.toad.event.specific.reactive.builder.application;

import com.raldaro.toad.event.specific.reactive.UsageEventCategory;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;

import java.util.HashMap;
import java.util.Map;

public class FirstApplicationStartEvent extends ReactiveEventBuilder {

    public FirstApplicationStartEvent(){
        super("FirstApplicationStart");
    }
    @Override protected Map<String, String> getOptionalValues() {
        Map<String,String> optionalValues = new HashMap<>();

        optionalValues.put("Category", UsageEventCategory.APPLICATION.getCategoryName());
        return optionalValues;
    }
    
    
}

/*
 * Adapts a ReactiveCustomEvent to the builder: the event's id becomes the event text, getEventType
 * reports CUSTOM, and the sole optional value is the category name under "Category". A null event
 * makes the constructor throw NullPointerException at event.getId().
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.event.specific.reactive.ReactiveCustomEvent;

import java.util.HashMap;
import java.util.Map;

public class CustomEventBuilder extends ReactiveEventBuilder {
    private final ReactiveCustomEvent event;

    public CustomEventBuilder(ReactiveCustomEvent event) {
        super(event.getId());
        this.event = event;
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.CUSTOM;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String,String> optionalValues = new HashMap<>();
        optionalValues.put("Category", event.getCategory().getCategoryName());
        return optionalValues;
    }
}

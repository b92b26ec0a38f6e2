/*
 * Turns a ReactiveClickStreamEvent into a CLICK_STREAM event: its id becomes the event text, its
 * category's display name is captured at construction, and callers add pairs before the map is
 * read.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;

import java.util.HashMap;
import java.util.Map;

public class ClickStreamEventBuilder extends ReactiveEventBuilder {

    private final String categoryName;
    private final Map<String, String> optionalValues = new HashMap<String, String>();

    public ClickStreamEventBuilder(ReactiveClickStreamEvent event) {
        super(event.getId());
        categoryName = event.getCategory().getCategoryName();
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.CLICK_STREAM;
    }

    public ClickStreamEventBuilder addValue(String key, String value) {
        // Pairs with a null key or a null value are dropped without notice.
        if (key != null && value != null) {
            optionalValues.put(key, value);
        }

        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        // Category is written into the live map on each call, overriding any caller value under
        // that key, and the same map is returned rather than a copy.
        optionalValues.put("Category", categoryName);
        return optionalValues;
    }
}

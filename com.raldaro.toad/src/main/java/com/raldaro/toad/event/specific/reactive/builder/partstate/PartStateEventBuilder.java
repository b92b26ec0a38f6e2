/*
 * Extends the base custom event builder so that each built event carries the part id under
 * "Part.Id". The entry is added to the map the base builder returns, and subclasses call this
 * override first before adding their own keys.
 */
package com.raldaro.toad.event.specific.reactive.builder.partstate;

import com.raldaro.toad.event.specific.reactive.ReactiveCustomEvent;
import com.raldaro.toad.event.specific.reactive.builder.CustomEventBuilder;

import java.util.Map;

public class PartStateEventBuilder extends CustomEventBuilder {

    private String id;

    public PartStateEventBuilder(ReactiveCustomEvent reactiveCustomEvent, String id) {
        super(reactiveCustomEvent);
        this.id = id;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> map = super.getOptionalValues();
        map.put("Part.Id", id);
        return map;
    }
}

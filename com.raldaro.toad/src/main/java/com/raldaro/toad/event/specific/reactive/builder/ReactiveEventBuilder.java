/*
 * Base builder for reactive events, and each subclass in this package tailors the event by
 * overriding its protected hooks. build calls the hooks and copies their results into a new
 * ReactiveEvent. Without overrides an event is CUSTOM, carries the constructor's text and an empty
 * map, and has a null component id.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.event.specific.reactive.IReactiveEvent;
import com.raldaro.toad.event.specific.reactive.ReactiveEvent;

import java.util.Collections;
import java.util.Map;

public class ReactiveEventBuilder
{
    public static final String CATEGORY = "Category";
    private final String eventText;

    public ReactiveEventBuilder(String eventText)
    {
        this.eventText = eventText;
    }

    /**
     * A new ReactiveEvent is made on each call, and each hook is called again, so values set after
     * one build show up in the next.
     */
    public IReactiveEvent build()
    {
        ReactiveEvent event = new ReactiveEvent();
        event.setEventType(getEventType());
        event.setEventText(getEventText());
        event.setOptionalValues(getOptionalValues());
        event.setComponentUniqueId(getComponentUniqueId());
        return event;
    }

    protected Map<String, String> getOptionalValues()
    {
        return Collections.emptyMap();
    }

    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.CUSTOM;
    }

    protected String getEventText()
    {
        return this.eventText;
    }

    /**
     * Only builders that pair an enter event with an exit event, such as the editor ones, override
     * this, and here it returns null.
     */
    protected Object getComponentUniqueId()
    {
        return null;
    }
}

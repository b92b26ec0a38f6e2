/*
 * A mutable holder of an event's text, its string key-value extras, its type and the identifier of
 * the component it concerns. The setters fill it and the IReactiveEvent getters hand back the same
 * references with no copy or check, so a field stays null until it is set.
 */
package com.raldaro.toad.event.specific.reactive;

import java.util.Map;

/**
 * The reactive event that ReactiveEventBuilder fills and posts.
 */
public class ReactiveEvent implements IReactiveEvent {

    private String eventText;
    private Map<String, String> optionalValues;
    private EReactiveEventType eventType;
    private Object componentUniqueId;

    @Override
    public String getEventText() {
        return eventText;
    }

    public void setEventText(String eventText) {
        this.eventText = eventText;
    }

    @Override
    public Map<String, String> getOptionalValues() {
        return optionalValues;
    }

    /**
     * The map is kept as passed, so later changes the caller makes to it show through
     * getOptionalValues.
     */
    public void setOptionalValues(Map<String, String> optionalValues) {
        this.optionalValues = optionalValues;
    }

    @Override
    public EReactiveEventType getEventType() {
        return eventType;
    }

    public void setEventType(EReactiveEventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public Object getComponentUniqueId() {
        return componentUniqueId;
    }

    public void setComponentUniqueId(Object componentUniqueId) {
        this.componentUniqueId = componentUniqueId;
    }
}

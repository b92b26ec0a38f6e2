/*
 * Builds a reactive event of type FEATURE_EXIT for the "Survey" feature that carries the survey
 * result given at construction as its only optional value.
 */
package com.raldaro.toad.event.specific.reactive.builder.survey;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;

import java.util.Map;

public class SurveyExitEventBuilder extends ReactiveEventBuilder {

    private final String result;

    public SurveyExitEventBuilder(String result) {
        super("Survey");
        this.result = result;
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_EXIT;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        // Map.of returns an immutable map that rejects nulls, so a null result throws
        // NullPointerException here. Because super is not called, any optional values from the
        // base builder are dropped.
        return Map.of("Survey.Result", result);
    }

    @Override
    protected Object getComponentUniqueId() {
        return getEventText();
    }
}

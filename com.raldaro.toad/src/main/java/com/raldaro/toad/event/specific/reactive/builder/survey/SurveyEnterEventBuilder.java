/*
 * Builds a reactive event of type FEATURE_ENTER for the "Survey" feature.
 */
package com.raldaro.toad.event.specific.reactive.builder.survey;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;

public class SurveyEnterEventBuilder extends ReactiveEventBuilder {

    public SurveyEnterEventBuilder() {
        super("Survey");
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_ENTER;
    }

    @Override
    protected Object getComponentUniqueId() {
        return getEventText();
    }
}

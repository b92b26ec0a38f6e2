/*
 * Builds the compare editor open event as FEATURE_ENTER, with the compare id as component id and
 * the source name and id as values.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompareEditorOpenEventBuilder extends AbstractCompareEventBuilder {

    private String sourceName;
    private String sourceId;

    public CompareEditorOpenEventBuilder() {
        super("Compare");
    }

    public CompareEditorOpenEventBuilder sourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    public CompareEditorOpenEventBuilder sourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        // The id comes first in insertion order and defaults to "0"; source fields never set go in
        // as null values.
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.Open.Id", String.valueOf(compareId));
        optionalValues.put("Compare.Open.Source.Name", sourceName);
        optionalValues.put("Compare.Open.Source.Id", sourceId);
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_ENTER;
    }

    @Override
    protected Object getComponentUniqueId() {
        // compareId is a long, so it is returned boxed as a Long.
        return compareId;
    }

}

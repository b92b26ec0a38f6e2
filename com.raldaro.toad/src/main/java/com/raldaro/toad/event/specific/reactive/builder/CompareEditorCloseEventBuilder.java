/*
 * Builds the compare editor close event as FEATURE_EXIT, reporting the compare id and one entry
 * per executed action; it shares the Compare event text and compare-id component id with the open
 * builder.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompareEditorCloseEventBuilder extends AbstractCompareEventBuilder {

    private Map<String, Integer> executedActions = new HashMap<String, Integer>();

    public CompareEditorCloseEventBuilder() {
        super("Compare");
    }

    public CompareEditorCloseEventBuilder executedActions(Map<String, Integer> executedActions) {
        this.executedActions = executedActions;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.Close.Id", String.valueOf(compareId));

        // Each action name becomes a key suffix, e.g. {Merge=3} adds Compare.Close.Detail.Merge =
        // "3"; with the default empty map only the id is reported, and counts must not be null.
        for(Map.Entry<String, Integer> entry: executedActions.entrySet()) {
            optionalValues.put(String.format("Compare.Close.Detail.%s", entry.getKey()), entry.getValue().toString());
        }

        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType() {
        return EReactiveEventType.FEATURE_EXIT;
    }

    @Override
    protected Object getComponentUniqueId() {
        return compareId;
    }

}

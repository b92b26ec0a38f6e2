/*
 * Builds the FEATURE_EXIT event for closing a JSON editor, using the event text "JsonEditor". The
 * editor id is sent as an optional value and also as the component unique id, so it lines up with
 * the id from the matching open builder.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonEditorCloseEventBuilder extends ReactiveEventBuilder
{
    private String editorId;
    private long duration;

    public JsonEditorCloseEventBuilder()
    {
        super("JsonEditor");
    }

    public JsonEditorCloseEventBuilder duration(long duration)
    {
        this.duration = duration;
        return this;
    }

    public JsonEditorCloseEventBuilder editorId(String editorId)
    {
        this.editorId = editorId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("JsonEditor.Close.Id", editorId);
        // duration defaults to 0 when unset, and it is turned into its decimal text, so 250 is
        // sent as "250".
        optionalValues.put("JsonEditor.Close.Duration", String.valueOf(duration));
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_EXIT;
    }

    @Override
    protected Object getComponentUniqueId()
    {
        return editorId;
    }
}

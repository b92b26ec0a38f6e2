/*
 * Builds the FEATURE_EXIT event sent when a geometry editor closes, using the event text
 * "GeometryEditor". The editor id is both an optional value and the component unique id, so it
 * matches the id that the open builder reports for the same editor.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeometryEditorCloseEventBuilder extends ReactiveEventBuilder
{
    private String editorId;
    private long duration;

    public GeometryEditorCloseEventBuilder()
    {
        super("GeometryEditor");
    }

    public GeometryEditorCloseEventBuilder duration(long duration)
    {
        this.duration = duration;
        return this;
    }

    public GeometryEditorCloseEventBuilder editorId(String editorId)
    {
        this.editorId = editorId;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("GeometryEditor.Close.Id", editorId);
        // duration is 0 when its setter is never called, and a value such as 1500 is sent as the
        // string "1500".
        optionalValues.put("GeometryEditor.Close.Duration", String.valueOf(duration));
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

/*
 * Builds the FEATURE_ENTER event for opening a JSON editor, with the event text "JsonEditor". It
 * carries the editor id, the source and a connection id as optional values, and it returns the
 * editor id as the component unique id, the same id the close builder uses.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonEditorOpenEventBuilder extends ReactiveEventBuilder
{
    private String editorId;
    private String source;
    private String connectionId;

    public JsonEditorOpenEventBuilder()
    {
        super("JsonEditor");
    }

    public JsonEditorOpenEventBuilder editorId(String editorId)
    {
        this.editorId = editorId;
        return this;
    }

    public JsonEditorOpenEventBuilder source(String source)
    {
        this.source = source;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("JsonEditor.Open.Id", editorId);
        optionalValues.put("JsonEditor.Open.Source", source);
        // connectionId is set by the setter at the end of the class, and when that setter is never
        // called the value stored here is null.
        optionalValues.put("JsonEditor.Open.Connection.Id", connectionId);
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_ENTER;
    }

    @Override
    protected Object getComponentUniqueId()
    {
        return editorId;
    }

    public JsonEditorOpenEventBuilder connectionId(String connectionId)
    {
        this.connectionId = connectionId;
        return this;
    }
}

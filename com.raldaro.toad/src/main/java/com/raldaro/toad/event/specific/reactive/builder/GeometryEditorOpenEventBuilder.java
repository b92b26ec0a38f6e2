/*
 * Builds the FEATURE_ENTER event for opening a geometry editor, which shares the "GeometryEditor"
 * text with the close builder. The fluent setters store the editor id and source, and build puts
 * both into the optional values in insertion order and returns the editor id as the component id.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeometryEditorOpenEventBuilder extends ReactiveEventBuilder
{
    private String editorId;
    private String source;

    public GeometryEditorOpenEventBuilder()
    {
        super("GeometryEditor");
    }

    public GeometryEditorOpenEventBuilder editorId(String editorId)
    {
        this.editorId = editorId;
        return this;
    }

    public GeometryEditorOpenEventBuilder source(String source)
    {
        this.source = source;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("GeometryEditor.Open.Id", editorId);
        // The source is put as given, so a builder whose source was never set stores null under
        // this key.
        optionalValues.put("GeometryEditor.Open.Source", source);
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
}

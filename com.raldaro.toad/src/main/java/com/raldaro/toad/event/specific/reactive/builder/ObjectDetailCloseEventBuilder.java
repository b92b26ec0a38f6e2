/*
 * Builds the FEATURE_EXIT event for closing an object detail view. It sends the inherited viewer
 * id and a duration under keys that hold the inherited object type name.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectDetailCloseEventBuilder extends AbstractObjectDetailEventBuilder
{
    private long duration;

    public ObjectDetailCloseEventBuilder duration(long duration)
    {
        this.duration = duration;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put(String.format("Detail.%s.Close.Viewer.Id", getObjectTypeName()), getObjectViewerId());
        // If getObjectTypeName returns "Table", this key is "Detail.Table.Close.Duration". An
        // unset duration is sent as "0".
        optionalValues.put(String.format("Detail.%s.Close.Duration", getObjectTypeName()), String.valueOf(duration));
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_EXIT;
    }
}

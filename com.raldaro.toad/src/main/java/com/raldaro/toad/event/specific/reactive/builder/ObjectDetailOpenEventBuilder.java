/*
 * Builds the FEATURE_ENTER event for opening an object detail view. The fluent setters store the
 * connection, object name, source and restored flag, and getOptionalValues writes five entries
 * whose keys all hold the inherited object type name, in the order connection, viewer, object,
 * restored, source.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;
import com.raldaro.toad.util.DigestUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectDetailOpenEventBuilder extends AbstractObjectDetailEventBuilder
{
    private String connectionId;
    private String objectName;
    private String source;
    private boolean isRestored;

    public ObjectDetailOpenEventBuilder source(String source)
    {
        this.source = source;
        return this;
    }

    public ObjectDetailOpenEventBuilder restored(boolean isRestored)
    {
        this.isRestored = isRestored;
        return this;
    }

    public ObjectDetailOpenEventBuilder connectionId(String connectionId)
    {
        this.connectionId = connectionId;
        return this;
    }

    public ObjectDetailOpenEventBuilder objectName(String objectName)
    {
        this.objectName = objectName;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new LinkedHashMap<>();

        // getObjectTypeName is called again for each key, so with "View" these keys run
        // "Detail.View.Open.Connection.Id" through "Detail.View.Open.Source".
        optionalValues.put(String.format("Detail.%s.Open.Connection.Id", getObjectTypeName()), connectionId);
        optionalValues.put(String.format("Detail.%s.Open.Viewer.Id", getObjectTypeName()), getObjectViewerId());
        // The object id is the SHA-1 hash of connectionId followed directly by objectName, so the
        // raw object name is not sent, and an unset part joins as "null".
        optionalValues.put(String.format("Detail.%s.Open.Object.Id", getObjectTypeName()), DigestUtils.hashSHA1(connectionId + objectName));
        // restored defaults to false, so it is sent as "false" unless restored(true) was called.
        optionalValues.put(String.format("Detail.%s.Open.Restored", getObjectTypeName()), String.valueOf(isRestored));
        optionalValues.put(String.format("Detail.%s.Open.Source", getObjectTypeName()), source);

        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_ENTER;
    }
}

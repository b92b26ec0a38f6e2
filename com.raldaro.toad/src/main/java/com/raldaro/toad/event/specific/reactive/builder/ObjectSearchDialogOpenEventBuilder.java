/*
 * Builds the FEATURE_ENTER event for opening the object search dialog. Its one optional value is
 * the connection id taken from the base builder.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.Map;

public class ObjectSearchDialogOpenEventBuilder extends AbstractObjectSearchDialogEventBuilder
{
    @Override
    protected Map<String, String> getOptionalValues()
    {
        Map<String, String> optionalValues = new HashMap<>();
        optionalValues.put("ObjectSearch.Dialog.Open.Connection.Id", getConnectionId());
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_ENTER;
    }
}

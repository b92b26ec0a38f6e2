/*
 * Builds the FEATURE_EXIT event for closing the object search dialog, sending the inherited
 * connection id and a result label worked out from the stored integer dialog result.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.HashMap;
import java.util.Map;

public class ObjectSearchDialogCloseEventBuilder extends AbstractObjectSearchDialogEventBuilder
{
    private int dialogResult;

    public ObjectSearchDialogCloseEventBuilder dialogResult(int dialogResult)
    {
        this.dialogResult = dialogResult;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues()
    {
        // A HashMap does not keep insertion order, unlike the LinkedHashMap the other builders
        // use.
        Map<String, String> optionalValues = new HashMap<>();
        // a dialog result of 1 means the dialog was cancelled
        String result = dialogResult == 1 ? "Canceled" : "Finished";
        optionalValues.put("ObjectSearch.Dialog.Close.Connection.Id", getConnectionId());
        // Every value other than 1, including the unset default 0, is reported as "Finished".
        optionalValues.put("ObjectSearch.Dialog.Close.Result", result);
        return optionalValues;
    }

    @Override
    protected EReactiveEventType getEventType()
    {
        return EReactiveEventType.FEATURE_EXIT;
    }
}

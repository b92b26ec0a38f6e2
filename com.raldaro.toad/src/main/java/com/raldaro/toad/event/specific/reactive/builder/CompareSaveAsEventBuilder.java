/*
 * Builds the compare save event, whose only value is the compare id under Compare.Save.Id, "0" if
 * compareId was never called.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompareSaveAsEventBuilder extends AbstractCompareEventBuilder {

    public CompareSaveAsEventBuilder() {
        super("Compare.Save");
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.Save.Id", String.valueOf(compareId));
        return optionalValues;
    }

}

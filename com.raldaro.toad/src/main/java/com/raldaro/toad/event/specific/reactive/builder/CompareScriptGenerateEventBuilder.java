/*
 * Builds the compare script generation event from the compare id, a destination and a flag
 * choosing which side the script is for.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompareScriptGenerateEventBuilder extends AbstractCompareEventBuilder {

    private boolean isSource;
    private String destination;

    public CompareScriptGenerateEventBuilder() {
        super("Compare.GenerateScript");
    }

    public CompareScriptGenerateEventBuilder isSource(boolean isSource) {
        this.isSource = isSource;
        return this;
    }

    public CompareScriptGenerateEventBuilder destination(String destination) {
        this.destination = destination;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        // Keys go in the order id, destination, side; an unset destination is put as a null value.
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.GenerateScript.Id", String.valueOf(compareId));
        optionalValues.put("Compare.GenerateScript.Destination", destination);
        // true reports Source; false, which is also the default when isSource is never called,
        // reports Target.
        String scriptFor = isSource ? "Source" : "Target";
        optionalValues.put("Compare.GenerateScript.ScriptFor", scriptFor);
        return optionalValues;
    }

}

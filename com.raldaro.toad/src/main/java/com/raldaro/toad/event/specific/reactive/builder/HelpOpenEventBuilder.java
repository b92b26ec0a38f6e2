/*
 * Builds the "Help.Open" event, which records whether opening help succeeded and, when an
 * exception was set, its stack trace. The fluent setters fill the fields, and getOptionalValues
 * reads them when build runs.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.exception.ExceptionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class HelpOpenEventBuilder extends ReactiveEventBuilder {

    private Exception exception;
    private boolean successful;

    public HelpOpenEventBuilder() {
        super("Help.Open");
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        // The stack-trace key is added only when an exception was set, so a success event carries
        // just the flag, which is always present and defaults to false.
        if(exception != null) {
            optionalValues.put("Help.Exception", ExceptionUtil.getStackTrace(exception, false));
        }
        optionalValues.put("Help.Succesful", String.valueOf(successful));
        return optionalValues;
    }

    public HelpOpenEventBuilder exception(Exception exception) {
        this.exception = exception;
        return this;
    }

    public HelpOpenEventBuilder successful(boolean successful) {
        this.successful = successful;
        return this;
    }
}

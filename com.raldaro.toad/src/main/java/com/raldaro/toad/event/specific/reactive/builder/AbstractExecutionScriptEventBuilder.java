/*
 * Base for script execution events; unlike the routine variant, the execution id is not stored but
 * derived on each call from the worksheet id and start time.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.DigestUtils;

public class AbstractExecutionScriptEventBuilder extends ReactiveEventBuilder{

    private String worksheetId;
    private long executionStartTime;

    public AbstractExecutionScriptEventBuilder(String eventText) {
        super(eventText);
    }

    public AbstractExecutionScriptEventBuilder worksheetId(String worksheetId) {
        this.worksheetId = worksheetId;
        return this;
    }

    public AbstractExecutionScriptEventBuilder executionStartTime(long executionStartTime) {
        this.executionStartTime = executionStartTime;
        return this;
    }

    protected String getWorksheetId() {
        return worksheetId;
    }

    protected String getExecutionId() {
        // The two values are joined as text before hashing, e.g. worksheet "ws1" and start 1700
        // give "ws11700"; an unset worksheet contributes "null".
        return DigestUtils.hashSHA1(worksheetId + executionStartTime);
    }
}

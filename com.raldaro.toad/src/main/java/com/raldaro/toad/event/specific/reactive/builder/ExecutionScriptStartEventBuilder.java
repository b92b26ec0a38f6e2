/*
 * Reports the start of a script run with the execution mode and planned statement count from
 * chained setters, plus the execution and worksheet ids from getExecutionId and getWorksheetId of
 * the shared script base. Keys are "Execution.Script.Start.*"; an unset mode stays null and an
 * unset count reads "0".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionScriptStartEventBuilder extends AbstractExecutionScriptEventBuilder {

    private String executionMode;
    private int statementsToExecute;

    public ExecutionScriptStartEventBuilder() {
        super("Execution.Script.Start");
    }

    public ExecutionScriptStartEventBuilder executionMode(String executionMode) {
        this.executionMode = executionMode;
        return this;
    }

    public ExecutionScriptStartEventBuilder statementsToExecute(int statementsToExecute) {
        this.statementsToExecute = statementsToExecute;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Execution.Script.Start.Id", getExecutionId());
        // Only the start event carries the worksheet id; the finish builder emits the execution id
        // alone.
        optionalValues.put("Execution.Script.Start.Worksheet.Id", getWorksheetId());
        optionalValues.put("Execution.Script.Start.Mode", executionMode);
        optionalValues.put("Execution.Script.Start.StatementsToExecute", String.valueOf(statementsToExecute));
        return optionalValues;
    }
}

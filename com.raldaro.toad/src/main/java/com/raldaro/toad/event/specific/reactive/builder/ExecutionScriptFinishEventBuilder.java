/*
 * Reports the end of a script run. Time, success and the executed-statement count come from
 * chained setters, and the id comes from getExecutionId of the shared script base. Values are
 * emitted as decimal or boolean text under "Execution.Script.Finish.*", so unset ones read "0" or
 * "false".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionScriptFinishEventBuilder extends AbstractExecutionScriptEventBuilder {

    private long executionTime;
    private boolean successful;

    private int executedStatements;

    public ExecutionScriptFinishEventBuilder() {
        super("Execution.Script.Finish");
    }

    /**
     * The time is stored and emitted unchanged, in whatever unit the caller uses.
     */
    public ExecutionScriptFinishEventBuilder executionTime(long executionTime) {

        this.executionTime = executionTime;
        return this;
    }

    public ExecutionScriptFinishEventBuilder successful(boolean successful) {
        this.successful = successful;
        return this;
    }

    /**
     * Stored as given; nothing here checks it against statementsToExecute of the start event.
     */
    public ExecutionScriptFinishEventBuilder executedStatements(int statements) {
        this.executedStatements = statements;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Execution.Script.Finish.Id", getExecutionId());
        optionalValues.put("Execution.Script.Finish.Successful", String.valueOf(successful));
        optionalValues.put("Execution.Script.Finish.Time", String.valueOf(executionTime));
        optionalValues.put("Execution.Script.Finish.ExecutedStatements", String.valueOf(executedStatements));
        return optionalValues;
    }

}

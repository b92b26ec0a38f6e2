/*
 * Reports the end of a routine execution. Time and success come from chained setters, and the id
 * comes from getExecutionId of the shared routine base, under "Execution.Routine.Finish.*" keys.
 * Unset values render as "0" and "false", so a finish with no setters called reads as
 * unsuccessful.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionRoutineFinishEventBuilder extends AbstractExecutionRoutineEventBuilder {

    private long time;
    private boolean successful;

    public ExecutionRoutineFinishEventBuilder() {
        super("Execution.Routine.Finish");
    }

    public ExecutionRoutineFinishEventBuilder time(long time) {
        this.time = time;
        return this;
    }

    public ExecutionRoutineFinishEventBuilder successful(boolean successful) {
        this.successful = successful;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Execution.Routine.Finish.Id", getExecutionId());
        optionalValues.put("Execution.Routine.Finish.Time", String.valueOf(time));
        optionalValues.put("Execution.Routine.Finish.Successful", String.valueOf(successful));
        return optionalValues;
    }
}

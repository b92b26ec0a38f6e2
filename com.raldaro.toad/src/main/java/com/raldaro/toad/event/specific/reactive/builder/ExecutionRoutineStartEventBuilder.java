/*
 * Reports the start of a routine execution with the connection id and routine type from chained
 * setters, plus getExecutionId from the shared base, under "Execution.Routine.Start.*" keys. Both
 * strings are put in unconverted, so unset ones stay null; the finish builder emits the same
 * getExecutionId under its own Finish key.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExecutionRoutineStartEventBuilder extends AbstractExecutionRoutineEventBuilder {

    private String connectionId;
    private String routineType;

    public ExecutionRoutineStartEventBuilder() {
        super("Execution.Routine.Start");
    }

    public ExecutionRoutineStartEventBuilder connectionId(String connectionId) {
        this.connectionId = connectionId;
        return this;
    }

    public ExecutionRoutineStartEventBuilder routineType(String routineType) {
        this.routineType = routineType;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Execution.Routine.Start.Id", getExecutionId());
        optionalValues.put("Execution.Routine.Start.Connection.Id", connectionId);
        optionalValues.put("Execution.Routine.Start.Type", routineType);
        return optionalValues;
    }
}

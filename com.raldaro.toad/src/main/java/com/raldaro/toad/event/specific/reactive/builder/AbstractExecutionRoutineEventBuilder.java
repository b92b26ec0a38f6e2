/*
 * Base for routine execution events that stores an execution id given by the caller and returns it
 * as set, so it is null until executionId is called.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class AbstractExecutionRoutineEventBuilder extends ReactiveEventBuilder{

    private String executionId;

    public AbstractExecutionRoutineEventBuilder(String eventText) {
        super(eventText);
    }

    public AbstractExecutionRoutineEventBuilder executionId(String executionId) {
        this.executionId = executionId;
        return this;
    }

    protected String getExecutionId() {
        return executionId;
    }
}

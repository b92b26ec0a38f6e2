/*
 * Immutable carrier of a statement's offset, start time, duration and script, passed to
 * IResultFactory.createStatementResult.
 */
package com.raldaro.toad.ui.execution.result.api;

import java.time.Duration;
import java.time.LocalDateTime;

public class StatementResultDTO {
    private final LocalDateTime start;
    private final Duration duration;
    private final String script;
    private final int offset;

    /**
     * Values are stored exactly as given; none are checked for null.
     */
    public StatementResultDTO(int offset, LocalDateTime start, Duration duration, String script) {
        this.offset = offset;
        this.start = start;
        this.duration = duration;
        this.script = script;
    }

    public LocalDateTime getStart() {
        return start;
    }

    public Duration getDuration() {
        return duration;
    }

    public String getScript() {
        return script;
    }

    public int getOffset() {
        return offset;
    }
}

package com.raldaro.toad.ui.log;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.model.log.ILog;

/**
 * An event to indicate that a log has been updated.
 * 
 */
public class LogUpdatedEvent implements IEvent {

    private final ILog log;

    /**
     * @param log the log that was updated
     */
    public LogUpdatedEvent(ILog log) {
        this.log = log;
    }

    /**
     * The log passed at construction; it may be null if the caller passed null.
     */
    public ILog getLog() {
        return log;
    }

}

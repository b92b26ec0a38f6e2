package com.raldaro.toad.event.broker;

import com.raldaro.toad.event.IEvent;

/**
 * Subscriber that handles each event it accepts on the broker's dispatching thread; subclasses
 * narrow the events they accept with {@link #isApplicable(IEvent)}.
 */
public abstract class EventHandler implements ISubscriber {

    @Override
    public void dispatch(IEvent event) {
        // Events that are not accepted are dropped without notice.
        if (isApplicable(event)) {
            run(event);
        }
    }

    @Override
    public void close() {
        // nothing held
    }

    /**
     * By default every event is accepted.
     */
    protected boolean isApplicable(IEvent event) {
        return true;
    }

    protected abstract void run(IEvent event);
}

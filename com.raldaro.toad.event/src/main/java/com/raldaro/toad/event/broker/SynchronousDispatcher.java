/*
 * Wraps an event visitor so events are queued and passed to it, in arrival order, on one thread
 * owned by this dispatcher. dispatch only enqueues, so the caller does not wait for the visitor;
 * close interrupts the thread.
 */
package com.raldaro.toad.event.broker;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.util.logging.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public final class SynchronousDispatcher implements ISubscriber {

    private final BlockingQueue<IEvent> synchronousEvents = new LinkedBlockingDeque<>();

    private final Thread serviceThread = new Thread("Sync dispatcher thread") {
        @Override
        public void run() {
            while (!currentThread().isInterrupted()) {
                try {
                    IEvent e = synchronousEvents.take();
                    visitor.visit(e);
                } catch (InterruptedException ex) {
                    currentThread().interrupt();
                } catch (Exception ex) {
                    // Logging instead of rethrowing keeps one failing visit from stopping delivery
                    // of later events.
                    Logger.getLogger(getClass()).error(ex);
                }
            }
        }
    };

    private final IEventVisitor visitor;

    public SynchronousDispatcher(IEventVisitor eventVisitor) {
        this.visitor = eventVisitor;
        serviceThread.start();
    }

    @Override
    public void dispatch(IEvent event) {
        try {
            synchronousEvents.put(event);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        // Interrupting wakes a blocked take; its catch resets the flag, so the loop ends.
        serviceThread.interrupt();
    }
}

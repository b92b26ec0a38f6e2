package com.raldaro.toad.event.broker;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.util.logging.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands each event to the visitor on a pooled thread and returns at once, so a slow visitor does
 * not hold up the broker; events may be visited in any order.
 */
public final class AsynchronousDispatcher<T extends IEvent> implements ISubscriber {

    /**
     * A cached pool starts a new thread whenever none is idle, so there is no bound on threads.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final IEventVisitor visitor;

    public AsynchronousDispatcher(IEventVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public void dispatch(IEvent event) {
        if (!pool.isShutdown()) {
            pool.execute(() -> {
                try {
                    visitor.visit(event);
                } catch (Exception ex) {
                    Logger.getLogger(getClass()).error(ex);
                }
            });
        }
    }

    @Override
    public void close() {
        // Queued and running visits still finish. Events dispatched after this point are dropped
        // without notice.
        pool.shutdown();
    }
}

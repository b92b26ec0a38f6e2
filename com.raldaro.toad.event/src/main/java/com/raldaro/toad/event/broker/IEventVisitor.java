package com.raldaro.toad.event.broker;

import com.raldaro.toad.event.IEvent;

/**
 * IEventVisitor - visitor for generic events.
 *
 *
 */
@FunctionalInterface
public interface IEventVisitor {
    /**
     * Called once for each event delivered to the subscriber that wraps this visitor.
     */
    void visit(IEvent e);
}

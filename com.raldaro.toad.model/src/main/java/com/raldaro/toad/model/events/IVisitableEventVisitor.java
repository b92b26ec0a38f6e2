/*
 * Generic visitor used by VisitableEvent.accept and as CollectionEvent's fallback.
 */
package com.raldaro.toad.model.events;

public interface IVisitableEventVisitor {
  public void visit(VisitableEvent event);
}

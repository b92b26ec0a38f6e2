/*
 * Visitor that CollectionEvent.accept calls in place of the generic visit.
 */
package com.raldaro.toad.model.events;

public interface ICollectionEventVisitor {
  public void visit(CollectionEvent event);
}

/*
 * Listener for CollectionEvents; the enum lists the four kinds ModelCollectionAdapter dispatches
 * on.
 */
package com.raldaro.toad.model.events;

public interface ICollectionListener {

  public enum CollectionEventType {
    ADD, REMOVE, CHANGE, RESOLVED
  }

  public void handleEvent(CollectionEvent event);

}

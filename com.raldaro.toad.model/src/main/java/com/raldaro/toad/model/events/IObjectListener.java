/*
 * Listener for ObjectEvents about single models of type M; the enum names the four kinds
 * ObjectAdapter routes.
 */
package com.raldaro.toad.model.events;

import com.raldaro.toad.model.IModel;

public interface IObjectListener<M extends IModel> {

  public enum EventType {
    CHANGED,
    DROPPED,
    INVALIDATED,
    DATA_CHANGED
  }
  
  public void handleEvent(ObjectEvent<M> event);
}

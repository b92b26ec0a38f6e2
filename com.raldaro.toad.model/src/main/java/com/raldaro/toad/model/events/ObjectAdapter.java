/*
 * Routes each ObjectEvent to one of four empty hooks by kind; handleEvent is final, so subclasses
 * customize behaviour only through the hooks.
 */
package com.raldaro.toad.model.events;

import com.raldaro.toad.model.IModel;

public abstract class ObjectAdapter<M extends IModel> implements IObjectListener<M> {

  protected void modelChanged(M model, Object prevValue, ModelProperty property) {
  }

  protected void modelDropped(M model) {
  }

  protected void modelInvalidated(M model) {
  }

  protected void modelDataChanged(M model) {
  }

  @Override
  public final void  handleEvent(ObjectEvent<M> event) {
    // A null type throws NullPointerException here.
    switch (event.type) {
      case CHANGED:
        // The event's data is passed on as the previous value.
        modelChanged(event.getSource(), event.data, event.property);
        break;
      case DROPPED:
        modelDropped(event.getSource());        
        break;
      case INVALIDATED:
        modelInvalidated(event.getSource());        
        break;
      case DATA_CHANGED:
        modelDataChanged(event.getSource());
        break;
    }
  }
}

package com.raldaro.toad.model.events;

import java.util.EventObject;

public class VisitableEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  /**
   * EventObject rejects a null source with IllegalArgumentException.
   */
  public VisitableEvent(Object source) {
    super(source);
  }

  /**
   * Calls the visit method of the given visitor on this event.
   */
  public void accept(IVisitableEventVisitor visitor) {
    visitor.visit(this);
  }
  
}

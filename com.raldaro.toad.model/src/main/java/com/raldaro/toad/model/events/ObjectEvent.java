/*
 * Notification about one model carrying its kind, an optional property and optional data. The
 * three-argument constructor leaves data null.
 */
package com.raldaro.toad.model.events;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.model.IModel;

public class ObjectEvent<M extends IModel> extends VisitableEvent implements IEvent {
  private static final long serialVersionUID = 1L;
  public final IObjectListener.EventType type;
  public final ModelProperty property;
  public final Object data;

  public ObjectEvent(M source, IObjectListener.EventType type, ModelProperty property) {
    this(source, null, type, property);
  }

  public ObjectEvent(M source, Object data, IObjectListener.EventType type, ModelProperty property) {
    super(source);
    this.type = type;
    this.property = property;
    this.data = data;
  }

  @SuppressWarnings("unchecked")
  @Override
  public M getSource() {
    // The unchecked cast is sound because both constructors accept only an M as source.
    return (M) super.getSource();
  }
}

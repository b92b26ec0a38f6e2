/*
 * Carries one change notification from a model collection: its kind, the affected model, an
 * optional property and optional extra data. The three- and four-argument constructors leave data
 * null, and only the five-argument one sets it, which requires a concrete ModelCollection source.
 * accept hands the event to a collection-specific visitor when the visitor implements that
 * interface and otherwise falls back to the generic visit.
 */
package com.raldaro.toad.model.events;

import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.ModelCollection;

public class CollectionEvent extends VisitableEvent {
  private static final long serialVersionUID = 1L;
  public final ICollectionListener.CollectionEventType type;
  public final IModel model;
  public final ModelProperty property;
  public final Object data;

  public CollectionEvent(IModelCollection<?> source, ICollectionListener.CollectionEventType type, IModel model) {
    this(source, type, model, null);
  }

  public CollectionEvent(IModelCollection<?> source, ICollectionListener.CollectionEventType type, IModel model, ModelProperty property) {
    super(source);
    this.type = type;
    this.model = model;
    this.property = property;
    this.data = null;
  }

  public CollectionEvent(ModelCollection<?> source, ICollectionListener.CollectionEventType type, IModel model, ModelProperty property, Object data) {
    super(source);
    this.type = type;
    this.model = model;
    this.property = property;
    this.data = data;
  }

  @Override
  public IModelCollection<?> getSource() {
    // The cast holds because every constructor takes a collection as the source.
    return (IModelCollection<?>) super.getSource();
  }

  @Override
  public void accept(IVisitableEventVisitor visitor) {
    if (visitor instanceof ICollectionEventVisitor) {
      ((ICollectionEventVisitor) visitor).visit(this);
    } else {
      super.accept(visitor);
    }
  }

}

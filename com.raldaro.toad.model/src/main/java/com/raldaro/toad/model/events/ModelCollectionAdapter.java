/*
 * Turns each CollectionEvent into a call to one of four empty hook methods chosen by the event's
 * kind, so subclasses override only the hooks they need.
 */
package com.raldaro.toad.model.events;

import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelCollection;

public abstract class ModelCollectionAdapter implements ICollectionListener {

  protected void collectionResolved(IModelCollection<?> source) {
  }

  protected void modelAdded(IModelCollection<?> source, IModel model) {
  }

  protected void modelChanged(IModel model, ModelProperty property) {
  }

  protected void modelRemoved(IModelCollection<?> source, IModel model) {
  }

  @Override
  public void handleEvent(CollectionEvent event) {
    switch (event.type) {
      case ADD:
        modelAdded(event.getSource(), event.model);
        break;
      case REMOVE:
        modelRemoved(event.getSource(), event.model);
        break;
      case CHANGE:
        // The change hook gets the model and property but neither the source collection nor the
        // event's data.
        modelChanged(event.model, event.property);
        break;
      case RESOLVED:
        collectionResolved(event.getSource());
        break;
      default:
        // Reached only if the enum gains a kind with no case here; a null type instead throws
        // NullPointerException at the switch.
        throw new IllegalArgumentException("unknown event type for ModelCollectionEvent");
    }
  }

}

package com.raldaro.toad.ui.license.process;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.ui.services.notification.api.INotification;

import java.util.Collection;

/**
 * Event for publishing post entitlement process results. It encompasses collection of notification.
 */
public class EntitlementItemsEvent implements IEvent {

  /**
   * The collection is held as given, with no copy made, so later changes to it by the caller show
   * through getItems.
   */
  private Collection<INotification> items;


  /**
   * Constructs {@link EntitlementItemsEvent}.
   */
  public EntitlementItemsEvent(Collection<INotification> items) {
    this.items = items;
  }

  public Collection<INotification> getItems() {
    return items;
  }

}

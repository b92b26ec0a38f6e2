/*
 * Contract for holding the current notifications and the active account: add, suppress, remove or
 * clear items, list them, and compute their highest priority.
 */
package com.raldaro.toad.ui.services.notification.api;

import java.util.List;

public interface INotificationService {

    void activateAccount( IAccount account );

    IAccount getAccount ();

    void notify( INotificationItem notification );

    void suppress( String id );
    
    void remove( String id );

    List<INotificationItem> getNotifications();

    ENotificationPriority calculatePriorityAggregation ();

    void clear();

}

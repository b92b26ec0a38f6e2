/*
 * Records by notification id which notifications are suppressed, with operations to query, mark
 * and clear that state.
 */
package com.raldaro.toad.ui.services.notification.api;

public interface INotificationStore {

    boolean isNotificationItemSuppress( String id );

    void suppressNotificationItem( String id );

    void removeNotificationItem( String id );

}

/*
 * Builds notification items backed by NotificationItemImpl, either from explicit fields or by
 * copying each field of another notification.
 */
package com.raldaro.toad.ui.services.notification.api;

import com.raldaro.toad.ui.services.notification.NotificationItemImpl;

import java.util.Map;

@SuppressWarnings( "restriction" )
public class NotificationItemFactory {

    public INotificationItem create ( String id, ENotificationPriority priority, String title, String content, boolean closable, Map <String, Runnable> linkRunnable ) {
        return new NotificationItemImpl( id, priority, title, content, closable, linkRunnable );
    }

    /**
     * Passes on the source's runnables map, which the new item wraps read-only again, so the copy
     * shares the same link actions.
     */
    public INotificationItem create ( INotification notification ) {
        return create( notification.getId(), notification.getPriority(), notification.getTitle(), notification.getContent(), notification.isCloseable(), notification.getRunnables() );
    }

}

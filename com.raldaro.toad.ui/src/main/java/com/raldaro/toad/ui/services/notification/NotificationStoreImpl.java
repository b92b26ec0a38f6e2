/*
 * Forwards each suppression query and update, keyed by notification id, to the EdgePreferences
 * singleton. The service therefore reads and writes that state only through this interface.
 */
package com.raldaro.toad.ui.services.notification;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.services.notification.api.INotificationStore;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class NotificationStoreImpl implements INotificationStore {

    @Override
    public boolean isNotificationItemSuppress( final String id ) {
        return EdgePreferences.getInstance().isNotificationItemSuppressed( id );
    }

    @Override
    public void suppressNotificationItem( final String id ) {
        EdgePreferences.getInstance().suppressNotificationItem( id );
    }

    @Override
    public void removeNotificationItem( final String id ) {
        EdgePreferences.getInstance().removeNotificationItem( id );
    }

}

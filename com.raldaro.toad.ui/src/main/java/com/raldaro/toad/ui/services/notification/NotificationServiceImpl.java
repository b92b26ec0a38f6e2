/*
 * Keeps the in-memory list of current notifications and announces each change on the event broker.
 * notify replaces any item with the same id, drops closable items the store marks suppressed,
 * re-sorts by priority and then title, and posts the list. suppress, remove and clear edit the
 * list, and suppress and remove also update the store, before posting again. The account is chosen
 * once at creation as either an offline account or one keyed by the user email; activateAccount
 * swaps it and posts the new one.
 */
package com.raldaro.toad.ui.services.notification;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.ui.services.notification.api.IAccount;
import com.raldaro.toad.ui.services.notification.api.INotificationItem;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.ui.services.notification.api.INotificationStore;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.services.events.IEventBroker;

@Creatable
@Singleton
@SuppressWarnings( { "deprecation", "restriction" } )
public class NotificationServiceImpl implements INotificationService {

    // Chosen when the singleton is created: offline mode gives the fixed offline id, otherwise the
    // stored user email becomes the id.
    private IAccount account = EntitlementService.getInstance().isOffline() ? new OfflineAccount() : new Account( EdgePreferences.getInstance().getUserEmail() );

    @Inject
    private IEventBroker eventBroker;

    @Inject
    private INotificationStore notificationStore;
    // Copy-on-write, so the list returned by getNotifications can be iterated while it changes;
    // each add, remove or sort replaces the backing array.
    private final List <INotificationItem> notifications = new CopyOnWriteArrayList <>();

    @Inject
    public NotificationServiceImpl () {
        super();
    }

    @Override
    public void activateAccount( final IAccount account ) {
        this.account = account;
        // Listeners on the account topic receive the new account as the event data.
        this.eventBroker.post( "NOTIFICATIONS/ACCOUNT_UPDATE", account );
    }

    @Override
    public ENotificationPriority calculatePriorityAggregation () {
        // Starts at NONE and keeps the highest priority value seen. For items INFO, ERROR, WARNING
        // the value goes 2, then 4, then stays 4, so the result is ERROR. An empty list returns
        // NONE.
        ENotificationPriority current = ENotificationPriority.NONE;
        for( final INotificationItem notification : this.notifications ) {
            current = current.getPriorityValue() >= notification.getPriority().getPriorityValue() ? current : notification.getPriority();
        }

        return current;
    }

    @Override
    public IAccount getAccount () {
        return this.account;
    }

    @Override
    public List <INotificationItem> getNotifications () {
        return this.notifications;
    }

    @Override
    public void suppress( final String id ) {
        // The id is recorded as suppressed before the item is removed, so a later notify with the
        // same id on a closable item is filtered out by isNotificationAvailable.
        notificationStore.suppressNotificationItem( id );
        this.notifications.removeIf( n -> Objects.equals( n.getId(), id ) );
        this.eventBroker.post( "NOTIFICATIONS/ACCOUNT_UPDATE", this.account );
    }

    @Override
    public void notify( final INotificationItem notification ) {
        // Order matters: the old item with this id is replaced first, then the whole list is
        // sorted, and only then is the sorted list posted.
        addNotificationItem( notification );
        sortNotificationsByPriority();
        this.eventBroker.post( "NOTIFICATIONS/UPDATE", getNotifications() );
    }

    private void sortNotificationsByPriority () {
        this.notifications.sort( ( n1, n2 ) -> {
            // The negated compare puts higher values first, so ERROR (4) comes before INFO (2).
            // Equal priorities fall back to title order, which needs non-null titles.
            int result = -Integer.compare( n1.getPriority().getPriorityValue(), n2.getPriority().getPriorityValue() );

            if( result == 0 ) {
                return n1.getTitle().compareTo( n2.getTitle() );
            }

            return result;
        } );
    }

    private void addNotificationItem ( final INotificationItem notification ) {
        // Removing by id first keeps ids unique in the list. It also means a re-notify that is
        // then rejected as suppressed still clears the old entry.
        removePreviousNotificationitems( notification.getId() );

        if( isNotificationAvailable( notification ) ) {
            this.notifications.add( notification );
        }
    }

    private void removePreviousNotificationitems ( final String id ) {
        List <INotificationItem> notificationItemsToRemove = this.notifications.stream().filter( ni -> Objects.equals(
                id, ni.getId() ) ).collect( Collectors.toList() );

        notifications.removeAll( notificationItemsToRemove );
    }

    // Non-closable items are always shown; closable ones are shown unless the store has their id
    // marked suppressed.
    private boolean isNotificationAvailable ( final INotificationItem notification ) {
        if( !notification.isCloseable() ) {
            return true;
        }

        if( notification.isCloseable() && !this.notificationStore.isNotificationItemSuppress( notification.getId() ) ) {
            return true;
        }

        return false;
    }

    @Override
    public void clear () {
        // Clears only the in-memory list; suppression state in the store is left as it is.
        this.notifications.clear();
        this.eventBroker.post( "NOTIFICATIONS/UPDATE", getNotifications() );
    }

    @Override
    public void remove ( String id ) {

        // Drops every item with this id from the list and clears the id in the store, then posts
        // the updated list.
        List <INotificationItem> itemsToRemove = notifications.stream().filter( item -> Objects.equals( item.getId(), id ) ).collect( Collectors.toList() );
        notifications.removeAll( itemsToRemove );
        notificationStore.removeNotificationItem( id );

        this.eventBroker.post( "NOTIFICATIONS/UPDATE", getNotifications() );

    }

}

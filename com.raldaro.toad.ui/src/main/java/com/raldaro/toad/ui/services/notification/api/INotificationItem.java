/*
 * A notification that can also run one of its link actions, given that link's id.
 */
package com.raldaro.toad.ui.services.notification.api;

public interface INotificationItem extends INotification {

    void linkExecute( String id );

}

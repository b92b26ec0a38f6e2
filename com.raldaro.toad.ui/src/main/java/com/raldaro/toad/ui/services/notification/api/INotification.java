/*
 * Read-only view of a notification: its id, priority, texts, close flag, and link actions keyed by
 * link id.
 */
package com.raldaro.toad.ui.services.notification.api;

import java.util.Map;

public interface INotification {

    String getId ();

    ENotificationPriority getPriority ();

    String getTitle ();

    String getContent ();

    boolean isCloseable ();

    Map <String, Runnable> getRunnables();
}

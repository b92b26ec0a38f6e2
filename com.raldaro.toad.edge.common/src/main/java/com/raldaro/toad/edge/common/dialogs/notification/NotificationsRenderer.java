/*
 * Renders a list of notifications into the scrollable content composite, one item control per
 * notification, in list order. Each control is built by the item renderer from the shared colour
 * and image adapters and the control factory, then filled with its notification. It is wired so
 * that closing it suppresses that notification in the notification service.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.services.notification.api.INotificationItem;
import com.raldaro.toad.ui.services.notification.api.INotificationService;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;

class NotificationsRenderer {

    private final NotificationColorAdapter notificationColorAdapter;
    private final NotificationPriorityImageAdapter notificationImageAdapter;
    private final NotificationItemControlFactory notificationItemControlFactory;
    private final NotificationItemRenderer notificationItemRenderer;
    private final INotificationService notificationService;

    NotificationsRenderer(NotificationColorAdapter notificationColorAdapter, NotificationPriorityImageAdapter notificationImageAdapter, NotificationItemControlFactory notificationItemControlFactory, NotificationItemRenderer notificationItemRenderer, INotificationService notificationService) {
        this.notificationColorAdapter = notificationColorAdapter;
        this.notificationImageAdapter = notificationImageAdapter;
        this.notificationItemControlFactory = notificationItemControlFactory;
        this.notificationItemRenderer = notificationItemRenderer;
        this.notificationService = notificationService;
    }

    public void createGui(Composite scrollableContentComposite, List<INotificationItem> notifications) {
        // The loop runs over a new list collected from the given one; a null list throws, and an
        // empty list adds nothing.
        List<INotificationItem> tempNotifications = notifications.stream().collect(Collectors.toList());
        int itemCounter = 0;

        for (INotificationItem notification : tempNotifications) {
            // Only the final item gets true. With three items, for example, the counter reaches 2
            // = size - 1 on the third.
            boolean isLast = (itemCounter == tempNotifications.size() - 1);
            createNotificationItemGui(scrollableContentComposite, notification, isLast);
            itemCounter++;
        }
    }

    private void createNotificationItemGui(Composite scrollableContentComposite, INotificationItem notification, boolean isLast) {
        NotificationItemControl notificationItemControl = notificationItemRenderer.createGui(scrollableContentComposite, isLast, notificationColorAdapter, notificationImageAdapter, notificationItemControlFactory);
        notificationItemControl.setInput(notification);
        // The listener captures this notification, so each control suppresses its own id when
        // closed.
        notificationItemControl.addCloseListener(() -> notificationService.suppress(notification.getId()));
    }
}

/*
 * Registers fresh instances of the shell border renderer, the scrollable composite renderer, the
 * notifications renderer (with its adapters, item factory, item renderer and the notification
 * service) and the packer in the given Eclipse context. ContextInjectionFactory then creates a
 * NotificationDialog whose @Inject fields are filled from that context.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.services.notification.api.INotificationService;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class NotificationDialogBuilder {

	private final IEclipseContext context;
	private final INotificationService notificationService;

	public NotificationDialogBuilder(IEclipseContext context, INotificationService notificationService) {
		this.context = context;
		this.notificationService = notificationService;
	}

	public NotificationDialog build() {
		// These set calls must run before make, since injection looks the types up in the context;
		// each build replaces the instances from the previous build.
		context.set(NotificationsShellBorderRenderer.class, new NotificationsShellBorderRenderer());
		context.set(NotificationScrollableCompositeRenderer.class, new NotificationScrollableCompositeRenderer());
		context.set(NotificationsRenderer.class, new NotificationsRenderer(new NotificationColorAdapter(),
				new NotificationPriorityImageAdapter(), new NotificationItemControlFactory(),
				new NotificationItemRenderer(), notificationService));
		context.set(NotificationScrollableCompositePacker.class, new NotificationScrollableCompositePacker());

		return ContextInjectionFactory.make(NotificationDialog.class, context);
	}
}

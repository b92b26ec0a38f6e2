/*
 * Builds and shows a borderless, always-on-top popup that lists the current notifications above a
 * small menu. createGui fetches the notifications and sets up the shell with key, deactivation and
 * dispose handling. It then renders a border composite, the scrollable list and the menu items
 * into it, packs the list, and places the shell so its right edge sits at the given point. The
 * renderers and the packer are injected from the Eclipse context, and listeners added through
 * addDisposeListener are called when the shell is disposed.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.edge.common.util.NativeColorProviderRegistry;
import com.raldaro.toad.ui.services.notification.api.INotificationItem;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.ui.util.mac.MacMenuLook;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class NotificationDialog {
	@Inject
	private INotificationService notificationService;
	@Inject
	private IEclipseContext context;
	@Inject
	private NotificationsShellBorderRenderer shellBorderRenderer;
	@Inject
	private NotificationScrollableCompositeRenderer notificationScrollableCompositeRenderer;
	@Inject
	private NotificationsRenderer notificationsRenderer;
	@Inject
	private NotificationScrollableCompositePacker packer;

	/**
	 * Filled by addDisposeListener and relayed from the shell's dispose event, so only listeners
	 * added before disposal are called.
	 */
	private final List<DisposeListener> disposeListeners = new ArrayList<>();

	static final int NOTIFICATION_MAX_HEIGHT = 450;
	private static final int MARGIN = 0;
	private static final int SPACING = 0;

	private void initShell(Shell shell) {
		GridLayoutFactory.fillDefaults().margins(MARGIN, MARGIN).spacing(SPACING, SPACING).applyTo(shell);
		NotificationDialogKeyAdapter notificationDialogKeyAdapter = new NotificationDialogKeyAdapter(shell,
				new FocusProvider(shell));
		// The filter is registered on the Display, so it sees KeyDown events from every shell of
		// that display; it is removed in the dispose listener below so it does not outlive the
		// popup.
		shell.getDisplay().addFilter(SWT.KeyDown, notificationDialogKeyAdapter);
		shell.addListener(SWT.Deactivate, new DeactivateNotificationsDialogListener(shell));
		shell.addDisposeListener(e -> {
			disposeListeners.stream().forEach(l -> l.widgetDisposed(e));
			shell.getDisplay().removeFilter(SWT.KeyDown, notificationDialogKeyAdapter);
		});
		shell.setBackground(
				NativeColorProviderRegistry.getInstance().getProvider().getMenuBackgroundColor(shell.getDisplay()));
		shell.setBackgroundMode(SWT.INHERIT_FORCE);
		shell.open();
	}

	private void initShellLocation(Shell shell, Point position) {
		Point newSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Right-aligns the shell to the given point: a computed width of 300 and position.x of 900
		// put the left edge at 600, with the top at position.y.
		shell.setLocation(position.x - newSize.x, position.y);
	}

	public void createGui(@Named("position") Point position) {
		Shell shell = new Shell(SWT.ON_TOP | SWT.NO_TRIM);
		// Redraw stays off while the content is built and is restored in the finally block even if
		// rendering throws.
		shell.setRedraw(false);
		try {
			List<INotificationItem> notifications = notificationService.getNotifications();
			initShell(shell);

			Composite shellBorderComposite = shellBorderRenderer.createGui(shell);

			ScrolledComposite notificationsScrolledComposite = renderNotifications(notifications,
					shellBorderComposite);

			// The argument is true when there are notifications; createTopBorder receives this
			// value as its second argument.
			renderMenu(!notifications.isEmpty(), shellBorderComposite);

			// Packing must precede initShellLocation, because the location is derived from the
			// shell's computed size.
			packer.pack(notificationsScrolledComposite, SWT.DEFAULT);

			initShellLocation(shell, position);
			if (Util.isMac()) {
				new MacMenuLook().apply(shell);
			}
			shell.open();
		} finally {
			shell.setRedraw(true);
		}
	}

	private ScrolledComposite renderNotifications(List<INotificationItem> notifications,
			Composite shellBorderComposite) {
		ScrolledComposite scrolledComposite = notificationScrollableCompositeRenderer.createGui(shellBorderComposite,
				notifications.isEmpty());
		// Relies on the scrolled composite renderer having made a Composite the first child; the
		// cast throws otherwise.
		Composite scrollableContentComposite = (Composite) scrolledComposite.getChildren()[0];
		notificationsRenderer.createGui(scrollableContentComposite, notifications);
		notificationScrollableCompositeRenderer.setExpandScrollableContent(scrolledComposite,
				scrollableContentComposite);

		return scrolledComposite;
	}

	private void renderMenu(boolean noNotifications, Composite shellBorderComposite) {
		// A new menu item renderer is created from the context each time the menu is built.
		NotificationMenuItemRenderer menuItemRenderer = ContextInjectionFactory
				.make(NotificationMenuItemRenderer.class, context);

		// Order in the border composite: top border, first item, separator, second item, bottom
		// border.
		menuItemRenderer.createTopBorder(shellBorderComposite, noNotifications);
		menuItemRenderer.createGui(shellBorderComposite, "toad.edge.common.showLicenses", context);
		menuItemRenderer.createSeparator(shellBorderComposite);
		menuItemRenderer.createGui(shellBorderComposite, "toad.edge.rcp.signout", context);

		menuItemRenderer.createBottomBorder(shellBorderComposite);
	}

	public void addDisposeListener(DisposeListener disposeListener) {
		disposeListeners.add(disposeListener);
	}
}

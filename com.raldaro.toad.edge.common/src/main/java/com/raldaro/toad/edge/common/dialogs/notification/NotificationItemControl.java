/*
 * Holds the widgets of one rendered notification and fills them from an INotificationItem.
 * setInput colours the frame by priority unless the display is in high-contrast mode, sets the
 * status image, title and content text, and enables the close icon only for closeable items. It
 * also wires clicks on links in the content to the notification's linkExecute. Close listeners are
 * forwarded to the close control.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.services.notification.api.INotificationItem;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class NotificationItemControl {
	private static class NotificationItemControlSelectionAdapter extends SelectionAdapter {
		INotificationItem notification;

		public NotificationItemControlSelectionAdapter(INotificationItem notification) {
			this.notification = notification;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// For an SWT Link, e.text is the href of the clicked anchor, or its visible text when
			// it has no href, and it is passed through unchanged.
			notification.linkExecute(e.text);
		}
	}

	private final Composite itemFrameComposite;
	private final Label statusImageLabel;
	private final Label titleLabel;
	private final Link contentLink;
	private final NotificationColorAdapter colorAdapter;
	private final NotificationPriorityImageAdapter imageAdapter;
	private final NotificationItemCloseControl closeControl;

	public NotificationItemControl(Composite itemFrameComposite, Label statusImageLabel, Label titleLabel,
			Link contentLink, NotificationItemCloseControl closeControl, NotificationColorAdapter colorAdapter,
			NotificationPriorityImageAdapter imageAdapter) {
		super();
		this.itemFrameComposite = itemFrameComposite;
		this.statusImageLabel = statusImageLabel;
		this.titleLabel = titleLabel;
		this.contentLink = contentLink;
		this.colorAdapter = colorAdapter;
		this.imageAdapter = imageAdapter;
		this.closeControl = closeControl;
	}

	public void addCloseListener(CloseListener closeListener) {
		closeControl.addCloseListener(closeListener);
	}

	public void setInput(INotificationItem notification) {
		// In high-contrast mode the frame keeps the system background, and the priority colour is
		// not applied.
		if (!itemFrameComposite.getDisplay().getHighContrast()) {
			itemFrameComposite.setBackground(colorAdapter.getBackgroundColor(notification.getPriority()));
		}
		statusImageLabel.setImage(imageAdapter.getStatusImage(notification.getPriority()));
		titleLabel.setText(notification.getTitle());
		// The content is parsed as Link markup, so anchor tags in it become clickable links
		// handled by the adapter added below.
		contentLink.setText(notification.getContent());
		closeControl.setEnabled(notification.isCloseable());
		contentLink.addSelectionListener(new NotificationItemControlSelectionAdapter(notification));
	}
}

/*
 * Creates a NotificationItemControl from widgets and adapters that are already built, passing each
 * argument straight through in the same order.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class NotificationItemControlFactory {

	public NotificationItemControl create(Composite itemFrameComposite, Label statusImageLabel, Label titleLabel,
			Link contentLabel, NotificationItemCloseControl closeControl, NotificationColorAdapter colorAdapter,
			NotificationPriorityImageAdapter imageAdapter) {
		return new NotificationItemControl(itemFrameComposite, statusImageLabel, titleLabel, contentLabel,
				closeControl, colorAdapter, imageAdapter);
	}
}

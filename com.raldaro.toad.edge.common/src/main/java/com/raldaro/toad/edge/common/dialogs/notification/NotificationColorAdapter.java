/*
 * Maps a notification priority to a fixed background colour from the shared colour registry, using
 * white for NONE and any other value. Also supplies the grey used for separator lines between
 * items.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.swt.graphics.Color;

class NotificationColorAdapter {
	public Color getBackgroundColor(ENotificationPriority priority) {
		switch (priority) {
		case INFO:
			return CommonColorRegistry.getColor(247, 251, 255);
		case WARNING:
			return CommonColorRegistry.getColor(255, 242, 213);
		case ERROR:
			return CommonColorRegistry.getColor(242, 232, 230);
		case NONE:
		default:
			return CommonColorRegistry.getColor(255, 255, 255);
		}
	}

	public Color getLineSeparatorColor() {
		return CommonColorRegistry.getColor(215, 215, 215);
	}
}

/*
 * Maps a notification priority to its status icon, falling back to the EMPTY_16 image for NONE and
 * for any unlisted value.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;

import org.eclipse.swt.graphics.Image;

class NotificationPriorityImageAdapter {
    public Image getStatusImage(ENotificationPriority priority) {
        // A null priority makes this switch throw NullPointerException, so callers must pass a
        // value.
        switch (priority) {
            case NONE:
                return ImageAdapter.EMPTY_16.getImage();
            case INFO:
                return ImageAdapter.INFO.getImage();
            case WARNING:
                return ImageAdapter.WARNING.getImage();
            case ERROR:
                return ImageAdapter.ERROR.getImage();
            default:
                return ImageAdapter.EMPTY_16.getImage();
        }
    }
}

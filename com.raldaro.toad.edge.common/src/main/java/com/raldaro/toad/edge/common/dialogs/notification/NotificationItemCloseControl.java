/*
 * Wraps a label that shows a close icon at the top right of its grid cell. Mouse enter and exit
 * set the hover flag and swap between the normal and hover images. Releasing the left button
 * notifies every registered CloseListener, and setEnabled enables or disables the label and then
 * refreshes the image to match.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.edge.common.images.EdgeImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class NotificationItemCloseControl {
	private final Label closeIconLabel;
	private final List<CloseListener> closeListeners = new ArrayList<>();
	protected boolean hover;

	NotificationItemCloseControl(Composite parent, int style) {
		closeIconLabel = new Label(parent, style);
		closeIconLabel.setImage(EdgeImageAdapter.NOTIFY_CLOSE.getImage());
		GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.TOP).applyTo(closeIconLabel);
		closeIconLabel.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseEnter(MouseEvent e) {
				hover = true;
				closeIconLabel.setImage(getActiveImage());
			}

			@Override
			public void mouseExit(MouseEvent e) {
				hover = false;
				closeIconLabel.setImage(getActiveImage());
			}
		});
		closeIconLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// Only button 1 triggers the close listeners; releases of other buttons are
				// ignored.
				if (e.button == 1) {
					closeListeners.stream().forEach(CloseListener::close);
				}
			}
		});
	}

	public void addCloseListener(CloseListener closeListener) {
		closeListeners.add(closeListener);
	}

	private Image getActiveImage() {
		if (!closeIconLabel.isEnabled()) {
			// A disabled control shows no image at all, so a notification that is not closeable
			// displays no close icon.
			return null;
		} else {
			if (hover) {
				return EdgeImageAdapter.NOTIFY_CLOSE_HOVER.getImage();
			} else {
				return EdgeImageAdapter.NOTIFY_CLOSE.getImage();
			}
		}
	}

	public void setEnabled(boolean enabled) {
		closeIconLabel.setEnabled(enabled);
		closeIconLabel.setImage(getActiveImage());
	}
}

/*
 * Key filter for the notification popup: Escape closes the shell, and the up and down arrows move
 * focus backward or forward among the focusable controls. Each handled key is consumed by clearing
 * doit so no widget receives it.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class NotificationDialogKeyAdapter implements Listener {

	private final Shell shell;
	private final FocusProvider focusProvider;

	public NotificationDialogKeyAdapter(Shell shell, FocusProvider focusProvider) {
		this.shell = shell;
		this.focusProvider = focusProvider;
	}

	@Override
	public void handleEvent(Event event) {
		if (event.keyCode == SWT.ESC) {
			shell.close();
			event.doit = false;
		} else if (event.keyCode == SWT.ARROW_UP) {
			focusProvider.focusPrevious();
			event.doit = false;
		} else if (event.keyCode == SWT.ARROW_DOWN) {
			focusProvider.focusNext();
			event.doit = false;
		}
	}
}

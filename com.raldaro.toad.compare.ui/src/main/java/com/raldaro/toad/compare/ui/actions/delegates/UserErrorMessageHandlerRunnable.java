/*
 * Shows the wrapped exception's message in an error sheet dialog on the default display's active
 * shell; the SWT calls need the UI thread.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import org.eclipse.swt.widgets.Display;

public class UserErrorMessageHandlerRunnable implements Runnable {


	protected Exception e;

	public UserErrorMessageHandlerRunnable(Exception e) {
		this.e = e;
	}

	@Override
	public void run() {
		SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Error", e.getMessage());
	}


}

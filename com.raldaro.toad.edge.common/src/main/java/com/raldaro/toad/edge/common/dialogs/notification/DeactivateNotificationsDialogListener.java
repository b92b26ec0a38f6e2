/*
 * Closes the notification shell when it is deactivated. If the shell still owns child shells, it
 * is hidden instead, and the close is deferred until every one of those children is disposed.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class DeactivateNotificationsDialogListener implements Listener {
	private final Shell shell;
	/**
	 * A copy-on-write list allows dispose callbacks to remove entries while other children are
	 * being registered or the list is being read.
	 */
	private final List<Shell> childShells = new CopyOnWriteArrayList<>();

	DeactivateNotificationsDialogListener(Shell shell) {
		this.shell = shell;
	}

	@Override
	public void handleEvent(Event event) {
		if (shell.isDisposed()) {
			return;
		}
		Shell[] children = shell.getShells();
		if (children.length == 0) {
			shell.close();
		} else {
			shell.setVisible(false);
			closeShellAfterAllChildrenDispose(children);
		}
	}

	// Keeps the hidden shell alive until every child shell has been disposed.
	private void closeShellAfterAllChildrenDispose(Shell[] children) {
		for (Shell childShell : children) {
			if (!childShell.isDisposed()) {
				childShells.add(childShell);
				childShell.addDisposeListener(e -> {
					childShells.remove(childShell);
					// The disposed check skips a close when the shell was already disposed by
					// another path, such as the Escape key.
					if (childShells.isEmpty() && !shell.isDisposed()) {
						shell.close();
					}
				});
			}
		}
	}
}

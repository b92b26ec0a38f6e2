/*
 * Logs a connector on. If the connector asks for its UI state back, it asks the user on the UI
 * thread whether to reopen the connector's editors. connect returns true on success. For the two
 * handled exception types it shows an error dialog and returns false; any other exception reaches
 * the caller.
 */
package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.widgets.Display;

public class SilentConnectProvider {
	private final UISynchronize uiSynchronize;

	public SilentConnectProvider(UISynchronize uiSynchronize) {
		this.uiSynchronize = uiSynchronize;
	}

	public boolean connect(IConnector cn) {
		try {
			cn.logon(false);
			if (cn.isRestoreUiState()) {
				// syncExec blocks until the dialog closes, and the flag carries the answer out of
				// the lambda, which cannot assign a local variable.
				AtomicBoolean restore = new AtomicBoolean(true);
				uiSynchronize.syncExec(() -> restore.set(SheetMessageDialog.openQuestion(Display.getDefault().getActiveShell(), "Restore Connection State",
						MessageFormat.format("There might be some previous work on this connection. Would you like to restore it?", cn.getDisplayName()))));
				if (restore.get()) {
					E4Services.getEditorRestoreManager().showEditors(cn.getUUID());
				}
			}
			return true;
		} catch (ExecutionException | NoDriverFoundException e) {
			var connectionName = cn.getDisplayName();
			// The dialog shows the root cause's message rather than the outer exception's.
			uiSynchronize.syncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(),
					MessageFormat.format("Connection Error ({0})", connectionName), MessageFormat.format("Error occurred during establishing connection [{0}]:\n\n{1}", connectionName, ExceptionUtil.getRootCause(e).getMessage())));
			return false;
		}
	}
}

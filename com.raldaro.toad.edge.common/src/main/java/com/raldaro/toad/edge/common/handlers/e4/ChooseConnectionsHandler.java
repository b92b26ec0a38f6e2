/*
 * Opens the connections dialog, built through dependency injection, over the active shell.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.edge.common.dialogs.DatabaseConnectionsDialog;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

/**
 * Connections > Choose Connections: opens the connections dialog (connect, disconnect, import and export).
 */
public class ChooseConnectionsHandler {

	@Execute
	public void execute(@Named("activeShell") Shell shell, IEclipseContext context) {
		// A child context supplies the active shell as the Shell to inject, without changing the
		// parent. Disposing it in finally drops that child whether open returns or throws.
		IEclipseContext dialogContext = context.createChild();
		dialogContext.set(Shell.class, shell);
		try {
			ContextInjectionFactory.make(DatabaseConnectionsDialog.class, dialogContext).open();
		} finally {
			dialogContext.dispose();
		}
	}

}

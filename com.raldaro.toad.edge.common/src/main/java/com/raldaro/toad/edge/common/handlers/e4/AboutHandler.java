/*
 * Handles the About command by showing AboutDialog over the active shell, using the handler's
 * Eclipse context.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.edge.common.dialogs.about.AboutDialog;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class AboutHandler {

	@Execute
	public void execute(@Named("activeShell") Shell shell, IEclipseContext e4context) {
		AboutDialog.show(shell, e4context);
	}

}

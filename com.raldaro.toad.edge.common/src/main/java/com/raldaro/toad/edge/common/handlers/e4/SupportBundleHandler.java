/*
 * Creates a support bundle, injects it from the handler's Eclipse context and opens the support
 * bundle dialog for it in the active shell.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.edge.common.support.SupportBundle;
import com.raldaro.toad.edge.common.support.SupportBundleDialog;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class SupportBundleHandler {

	@Execute
	private void execute(@Named("activeShell") Shell shell, IEclipseContext context) {
		final SupportBundle bundle = new SupportBundle();
		// Injection runs before the dialog opens, so the bundle's injected members are already set
		// when the dialog receives it.
		ContextInjectionFactory.inject(bundle, context);
		SupportBundleDialog.open(bundle, shell);
	}

}

/*
 * Opens the about dialog on its licenses page in the active shell. The command is enabled only
 * when the entitlement service reports offline mode or the sign-in service has a refresh token
 * stored.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.edge.common.dialogs.about.AboutDialog;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ShowLicensesHandler {

	@Execute
	private void execute(@Named("activeShell") Shell shell, IEclipseContext e4context) {
		AboutDialog.show(AboutDialog.PAGE.LICENSES, shell, e4context);
	}

	@CanExecute 
	boolean canExecute(SignInService signInService, EntitlementService entitlementService) {
		return entitlementService.isOffline() || signInService.isRefreshTokenStored();
	}

}

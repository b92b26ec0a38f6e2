/*
 * Opens the grant-privileges dialog for the users selected in the privileges part, once the MySQL
 * privileges feature passes its license check. The command is enabled only while exactly one user
 * is selected.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.privileges.handlers;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.ui.dialogs.MySqlGrantPrivilegesDialog;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.PrivilegesPart;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.swt.widgets.Shell;

public class ModifyPrivilegesHandler {

	@Execute
	private void execute(PrivilegesPart part, MItem item, IEclipseContext e4context,
			@Named("activeShell") Shell shell, FeatureSupport featureSupport) {
		if (featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.PRIVILEGES, DatabaseSystem.MYSQL))) {
			// Nothing happens when the part currently has no database object. Otherwise that
			// object is passed to each dialog together with the user's name.
			part.getDbo().ifPresent(dbo -> execute(part, shell, dbo));
		}
	}

	private void execute(PrivilegesPart part, Shell shell, IDbo dbo) {
		part.getSelectedUsers().forEach(user -> new MySqlGrantPrivilegesDialog<>(shell, dbo, user.getName()).open());
	}

	@CanExecute
	private boolean canExecute(PrivilegesPart part, MItem item) {
		// Selecting zero users or several users disables the command.
		if (part.getSelectedUsers().size() == 1) {
			return true;
		}

		return false;
	}
}

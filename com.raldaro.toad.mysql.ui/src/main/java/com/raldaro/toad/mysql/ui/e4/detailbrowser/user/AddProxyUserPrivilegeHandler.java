/*
 * Adds a proxy privilege to the MySQL user shown in a user privileges part, through a code-preview
 * wizard dialog. It is enabled only after the part's privilege tree has loaded, acts only when the
 * part's object is an IMySqlUser, and refreshes the part after the dialog returns OK.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.wizards.MySqlAddProxyPrivilegeWizard;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class AddProxyUserPrivilegeHandler {

    @CanExecute
    private boolean canExecute(final UserPrivilegesPart part) {
        return part.getPrivilegeTree().isLoaded();
    }

    @Execute
    private void execute(final UserPrivilegesPart part, final @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        OptionalInstance.ofOptional(part.getDbo(), IMySqlUser.class).ifPresent(dbo -> execute(shell, dbo, part));
    }

    private void execute(final Shell shell, final IMySqlUser user, final UserPrivilegesPart part) {
        final MySqlAddProxyPrivilegeWizard wizard = new MySqlAddProxyPrivilegeWizard(user);
        final CodePreviewWizardDialog dialog = new CodePreviewWizardDialog(
                shell,
                wizard,
                wizard.getCodeGenerator());
        // Only OK triggers a refresh; a cancelled dialog leaves the part untouched.
        if (dialog.open() == IDialogConstants.OK_ID) {
            part.doRefresh();
        }
    }

}

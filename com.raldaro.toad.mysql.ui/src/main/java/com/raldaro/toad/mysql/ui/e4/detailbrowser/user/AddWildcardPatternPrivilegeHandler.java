/*
 * Adds a wildcard-pattern privilege to the MySQL user shown in a user privileges part. When the
 * part's object is an IMySqlUser, a code-preview wizard dialog is opened for it, and the part is
 * refreshed after OK. The dialog's code generator comes from the wizard itself.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.wizards.MySqlAddWildcardPatternPrivilegeWizard;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class AddWildcardPatternPrivilegeHandler {

    @Execute
    private void execute(final UserPrivilegesPart part, final @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        // Does nothing when the part has no object or the object is not an IMySqlUser.
        OptionalInstance.ofOptional(part.getDbo(), IMySqlUser.class).ifPresent(dbo -> execute(part, shell, dbo));
    }

    private void execute(final UserPrivilegesPart part, final Shell shell, final IMySqlUser dbo) {
        final MySqlAddWildcardPatternPrivilegeWizard wizard = new MySqlAddWildcardPatternPrivilegeWizard(dbo);
        final CodePreviewWizardDialog dialog = new CodePreviewWizardDialog(
                shell,
                wizard,
                wizard.getCodeGenerator());
        if (dialog.open() == IDialogConstants.OK_ID) {
            part.doRefresh();
        }
    }

    /**
     * Enabled only once the privilege tree has loaded, matching the proxy privilege handler.
     */
    @CanExecute
    private boolean canExecute(final UserPrivilegesPart part) {
        return part.getPrivilegeTree().isLoaded();
    }
}

/*
 * Opens the edit-privileges wizard for the user shown in a user privileges part, passing it the
 * part's viewer along with the user, and refreshes the part after OK. Enabling is stricter than
 * for the add handlers. The privilege tree must be loaded, and the current selection must hold no
 * wildcard-database, proxy-user or proxied-user node, each checked by its own scan of the
 * selection.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.model.IUser;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem;
import com.raldaro.toad.mysql.ui.wizards.MySqlEditUserPrivilegesWizard;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.swt.widgets.Shell;

public class ModifyUserPrivilegesHandler {

    @Execute
    private void execute(final UserPrivilegesPart part, final @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        // Narrows to IUser, not IMySqlUser, so any IUser object shown in the part qualifies.
        OptionalInstance.ofOptional(part.getDbo(), IUser.class).ifPresent(dbo -> execute(part, shell, dbo));
    }

    private void execute(final UserPrivilegesPart part, final Shell shell, final IUser dbo) {
        final MySqlEditUserPrivilegesWizard wizard = new MySqlEditUserPrivilegesWizard(part.getViewer(), dbo);
        final CodePreviewWizardDialog dialog = new CodePreviewWizardDialog(
                shell,
                wizard,
                wizard.getCodeGenerator());
        if (dialog.open() == IDialogConstants.OK_ID) {
            part.doRefresh();
        }
    }

    @CanExecute
    private boolean canExecute(final UserPrivilegesPart part) {
        // The checks short-circuit from left to right, so the selection is not scanned until the
        // tree is loaded. Example: a selection of any node plus a PROXY_USER node passes
        // notWildcardItem but fails notProxyItem, so the command is disabled.
        if (part.getPrivilegeTree().isLoaded()
                && notWildcardItem(part.getViewer().getStructuredSelection())
                && notProxyItem(part.getViewer().getStructuredSelection())
                && notProxiedItem(part.getViewer().getStructuredSelection())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns false on the first selected MySqlPrivilegeTreeItem whose node type is PROXIED_USERS
     * or PROXIED_USER. Other objects are skipped, so an empty selection yields true.
     */
    private boolean notProxiedItem(final ITreeSelection selection) {
        for (final Object item : selection.toArray()) {
            if (item instanceof MySqlPrivilegeTreeItem) {
                final MySqlPrivilegeTreeItem treeItem = (MySqlPrivilegeTreeItem) item;
                switch (treeItem.getNodeType()) {
                case PROXIED_USERS:
                case PROXIED_USER:
                    return false;
                default:
                    break;
                }
            }

        }
        return true;
    }

    /**
     * Same scan as notProxiedItem, but rejects PROXY_USERS and PROXY_USER nodes.
     */
    private boolean notProxyItem(final ITreeSelection selection) {
        for (final Object item : selection.toArray()) {
            if (item instanceof MySqlPrivilegeTreeItem) {
                final MySqlPrivilegeTreeItem treeItem = (MySqlPrivilegeTreeItem) item;
                switch (treeItem.getNodeType()) {
                case PROXY_USERS:
                case PROXY_USER:
                    return false;
                default:
                    break;
                }
            }

        }
        return true;
    }

    /**
     * Same scan again, but rejects WILDCARD_DATABASES and WILDCARD_DATABASE nodes.
     */
    private boolean notWildcardItem(final ITreeSelection selection) {
        for (final Object item : selection.toArray()) {
            if (item instanceof MySqlPrivilegeTreeItem) {
                final MySqlPrivilegeTreeItem treeItem = (MySqlPrivilegeTreeItem) item;
                switch (treeItem.getNodeType()) {
                case WILDCARD_DATABASES:
                case WILDCARD_DATABASE:
                    return false;
                default:
                    break;
                }
            }

        }
        return true;
    }

}

/*
 * Enables and runs revoking of the privileges selected in a user's privilege tree. canExecute
 * flattens the viewer selection through a visitor into privilege items and blocks the command for
 * proxy-related items the logged-in user cannot revoke. execute opens a revoke wizard in a
 * code-preview dialog and refreshes the part only when the dialog ends with OK.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem;
import com.raldaro.toad.mysql.ui.wizards.MySqlRevokeWizard;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Set;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.swt.widgets.Shell;

public class RevokeUserPrivilegeHandler {

	/**
	 * Returns true only when at least one privilege item is selected and none is blocked, so an
	 * empty selection yields false. An item is blocked when it is a proxy or proxied node, the
	 * logged user has no default proxy with grant option, and it is not a proxy privilege whose
	 * proxied user is the current user.
	 */
	@CanExecute
	private boolean canExecute(final UserPrivilegesPart part) {
		boolean result = false;
		for (final MySqlPrivilegeTreeItem treeItem : getSelectedPrivileges(part.getViewer().getStructuredSelection())) {
			if (!isProxiedUserCurrentUser(treeItem, part.getPrivilegeTree())) {
				if (!part.getPrivilegeTree().hasLoggedUserDefaultProxyWithGrantOption()
						&& isProxyOrProxiedPrivilege(treeItem)) {
					return false;
				}
			}
			result = true;
		}
		return result;
	}

	@Execute
	private void execute(final UserPrivilegesPart part, @Named(IServiceConstants.ACTIVE_SHELL) final Shell shell) {
		// If the part's object is not an IMySqlUser, nothing happens and no dialog opens.
		OptionalInstance.ofOptional(part.getDbo(), IMySqlUser.class)
			.ifPresent(dbo -> execute(part, shell, dbo));
	}

	private void execute(final UserPrivilegesPart part, final Shell shell, final IMySqlUser dbo) {
		// The wizard takes the part's own selected privileges, not the visitor-built set that
		// canExecute checks.
		final MySqlRevokeWizard wizard = new MySqlRevokeWizard(dbo.getConnector(), dbo, part.getSelectedPrivileges());
		final CodePreviewWizardDialog dialog = new CodePreviewWizardDialog(shell, wizard, wizard.getCodeGenerator());

		if (dialog.open() == Dialog.OK) {
			part.doRefresh();
		}
	}

	/**
	 * Selected objects that are not privilege tree items are skipped; each remaining item feeds
	 * the visitor, which builds the returned set.
	 */
	private Set<MySqlPrivilegeTreeItem> getSelectedPrivileges(final ITreeSelection selection) {
		final PrivilegesVisitor visitor = new PrivilegesVisitor();
		for (final Object item : selection.toArray()) {
			if (item instanceof MySqlPrivilegeTreeItem) {
				((MySqlPrivilegeTreeItem) item).accept(visitor);
			}
		}
		return visitor.getPrivilegeItems();
	}

	private boolean isProxiedUserCurrentUser(final MySqlPrivilegeTreeItem selectedPrivilege,
			UserPrivilegesPart.MySqlUserPrivilegeTree privilegeTree) {
		// A non-proxy privilege never counts as proxying the current user; for a proxy privilege
		// both the proxied user name and host must match.
		if (selectedPrivilege.getPrivilege() instanceof MySqlProxyPrivilege) {
			final MySqlProxyPrivilege proxyPrivilege = (MySqlProxyPrivilege) selectedPrivilege.getPrivilege();
			if (proxyPrivilege.getProxiedUserName().equals(privilegeTree.getCurrentUserName())
					&& proxyPrivilege.getProxiedHost().equals(privilegeTree.getCurrentHost())) {
				return true;
			}
			return false;
		}
		return false;
	}

	private boolean isProxyOrProxiedPrivilege(final MySqlPrivilegeTreeItem selectedPrivilege) {
		switch (selectedPrivilege.getNodeType()) {
			case PROXIED_USER:
			case PROXY_USER:
				return true;
			default:
				return false;
		}
	}
}

/*
 * Opens one shared find/replace dialog for the active find target and keeps it aimed at whichever
 * target becomes active. The dialog is held in a static field. It is created on the first execute
 * and cleared by a dispose listener, so the next execute builds a new one. The injection framework
 * calls targetChanged again when the active target or shell changes, and it retargets the open
 * dialog unless the dialog's own shell is the active one.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.findreplace.FindReplaceDialog;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.swt.widgets.Shell;

public class FindReplaceHandler {

	// Get access to the FindReplaceDialog
	private static FindReplaceDialog findReplaceDialog;

	@CanExecute
	public boolean canExecute(@Optional @Active IFindReplaceTarget findReplaceTarget) {
		
		if (findReplaceTarget != null && findReplaceTarget.canPerformFind()) {
			return true;
		}

		return false;
	}

	@Execute
	public void execute(@Optional @Active IFindReplaceTarget findReplaceTarget, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		if (findReplaceTarget == null) {
			// With no active target, the dialog is neither created nor opened.
			return;
		}

		// Do we already have an instance of the dialog?
		if (findReplaceDialog == null) {
			findReplaceDialog = new FindReplaceDialog(shell);
			findReplaceDialog.create();
			// Clearing the static field on disposal makes the next execute build a fresh dialog
			// instead of reusing a disposed one.
			findReplaceDialog.getShell().addDisposeListener(e -> findReplaceDialog = null);
		}
	

		// Even an existing dialog is retargeted before it opens, so it works on the target that is
		// active now.
		findReplaceDialog.updateTarget(findReplaceTarget, findReplaceTarget.isEditable(), true);
		findReplaceDialog.open();

	}

	@Inject
	private void targetChanged(@Optional @Active IFindReplaceTarget target, @Optional @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		// If we have an open dialog
		// AND the shell is not active
		if (findReplaceDialog != null && findReplaceDialog.getShell() != shell) {

			if (target != null) {
				// The dialog follows the newly active target and takes that target's editable
				// state.
				findReplaceDialog.updateTarget(target, target.isEditable(), false);
			} else {
				// With no active target, the dialog is given null and marked not editable.
				findReplaceDialog.updateTarget(null, false, false);
			}

		}
	}

}

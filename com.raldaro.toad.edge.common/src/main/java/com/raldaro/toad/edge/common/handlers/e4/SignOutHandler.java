/*
 * Signs the user out after a confirmation and then runs the application's exit command. Execution
 * only schedules a background job. The job asks for confirmation on the UI thread through a
 * synchronous call. If the answer is Sign Out, it calls signOut with the job's progress monitor
 * and then runs the exit command. The enablement check also rewrites the menu item's label, adding
 * the stored user email when a refresh token exists.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;

public class SignOutHandler {

	@Inject
	private UISynchronize ui;

	@Inject
	private CommandRunner commandRunner;

	private final class SignOutJob extends Job {

		private final SignInService signInService;

		private SignOutJob(final SignInService signInService) {
			super("Sign Out...");
			this.signInService = signInService;
		}

		@Override
		protected IStatus run(final IProgressMonitor monitor) {
			// The holder defaults to cancel, so the job stops unless the dialog reports OK. The
			// atomic holder lets the lambda running on the UI thread hand its result to the job
			// thread.
			final AtomicInteger proceed = new AtomicInteger(IDialogConstants.CANCEL_ID);
			ui.syncExec(() -> proceed.set(MessageDialog.open(MessageDialog.CONFIRM, null, "Sign out of Toad Edge?",
					"Are you sure you want to sign out? Toad Edge will close and you will need to sign in with an internet connection to continue working.", SWT.NONE,
					"Sign Out", IDialogConstants.CANCEL_LABEL)));
			// MessageDialog.open returns the index of the pressed button, so Sign Out (index 0)
			// equals OK_ID, while Cancel (index 1) leads to CANCEL_STATUS.
			if (proceed.get() == IDialogConstants.OK_ID) {
				signInService.signOut(monitor);
				commandRunner.execute("toad.edge.common.command.exit");
				return Status.OK_STATUS;
			}
			return Status.CANCEL_STATUS;
		}
	}

	@Execute
	private void execute(final SignInService signInService) {
		final SignOutJob signingOutJob = new SignOutJob(signInService);
		signingOutJob.schedule();
	}

	@CanExecute
	private boolean isEnabled(final MItem item, final SignInService signInService) {
		boolean tokenStored = signInService.isRefreshTokenStored();
		if (!tokenStored) {
			// No signed in user, no refresh token exists locally
			item.setLabel("Sign Out");
		} else {
			item.setLabel(MessageFormat.format("Sign Out and Exit ({0})", EdgePreferences.getInstance().getUserEmail()));
		}
		// Enablement follows the stored-token state: with no token the item shows the plain label
		// and is disabled.
		return signInService.isRefreshTokenStored();
	}

}

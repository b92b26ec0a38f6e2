/*
 * Removes the version-control mapping of the selected databases once the user confirms, optionally
 * deleting the mapped files from disk. execute opens the confirmation dialog; on OK it builds a
 * RemoveVcsMappingJob from the selected databases and the checkbox state, injects it from the
 * handler's context and schedules it, then posts one file-sync remove event per database. The
 * command is enabled only when isConfigured accepts the selection.
 */
package com.raldaro.toad.team.ui.handlers;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.FileSyncRemoveEventBuilder;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.team.ui.jobs.RemoveVcsMappingJob;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class RemoveMappingHandler extends AbstractDatabaseHandler {

	/**
	 * Used in execute to inject the new job's dependencies through ContextInjectionFactory.
	 */
	@Inject
	private IEclipseContext context;

	/**
	 * Confirmation dialog that also asks whether mapped files should be deleted from disk.
	 */
	private static class ConfirmDialog extends SheetMessageDialog {

		/**
		 * Copied from the checkbox in close() before super.close() disposes the widgets, after
		 * which the checkbox can no longer be read.
		 */
		private boolean deleteFiles;
		private Button check;
		
		public ConfirmDialog(Shell parentShell) {
			// OK sits at button index 0, the value of Window.OK, which open() returns when OK is
			// pressed; Cancel is index 1.
			super(parentShell, "Confirm", null, "Are you sure you want to remove database mapping?", MessageDialog.CONFIRM, new String[]{IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}, 0);
		}

		@Override
		protected Control createCustomArea(Composite parent) {
			// An SWT check button starts unselected, so files are kept unless the user ticks it.
			check = new Button(parent, SWT.CHECK);
			check.setText("Also delete file on disk (cannot be undone)");
			return parent;
		}
		
		/**
		 * Meaningful only after the dialog has closed; until then it keeps its default, false.
		 */
		public boolean deleteFiles() {
			return deleteFiles;
		}

		@Override
		public boolean close() {
			deleteFiles = check.getSelection();
			return super.close();
		}
		
	}

	@Execute
	private void execute(@Active @Named(IServiceConstants.ACTIVE_SELECTION) IStructuredSelection selection,
						 @Named(IServiceConstants.ACTIVE_SHELL) final Shell shell) {
		final ConfirmDialog dialog = new ConfirmDialog(shell);
		// Confirm
		if (dialog.open() == Window.OK) {
			// The selection is read again in publishDisconnectEvent, so the job and the events
			// each get the database list from it separately.
			final Job job = new RemoveVcsMappingJob(getSelectedDatabases(selection), dialog.deleteFiles());
			ContextInjectionFactory.inject(job, context);
			job.schedule();
			// One remove event is posted per selected database with its repository id, right after
			// the job is scheduled, not after it finishes.
			publishDisconnectEvent(selection);
		}
	}

	private void publishDisconnectEvent(IStructuredSelection selection) {
		for (IDboContainer db : getSelectedDatabases(selection)) {
			// If the configuration holds no REPOSITORY_ID key, Map.get yields null and the builder
			// receives that.
			final Map<String, String> configuration = new RepositoryConfiguration(db).getConfiguration();
			final FileSyncRemoveEventBuilder builder = new FileSyncRemoveEventBuilder();
			builder.fileSyncId(configuration.get(VcsOption.REPOSITORY_ID.name()));
			EventBroker.getInstance().post(builder.build());
		}
	}

	@CanExecute
	private boolean canExecute(@Active @Named(IServiceConstants.ACTIVE_SELECTION) IStructuredSelection selection) {
		return isConfigured(selection);
	}
}

/*
 * Refreshes an injected refreshable part in the background: execute wraps the part in a job, and
 * the job calls doRefresh and reports OK.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class PartRefreshhandler {

	@Execute
	private void execute(IRefreshablePart part) {

		Job job = new RefershJob(part);
		job.schedule();
	}

	@CanExecute
	private boolean canExecute(IRefreshablePart part) {

		return true;	
	}
	
	private final class RefershJob extends Job {
		
		private final IRefreshablePart part;

		private RefershJob(IRefreshablePart part) {
			super("Refreshing...");
			this.part = part;
			// System jobs are kept out of the progress views, so the refresh runs without a
			// visible progress entry.
			setSystem(true);
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			part.doRefresh();
			return Status.OK_STATUS;
		}
	}
}

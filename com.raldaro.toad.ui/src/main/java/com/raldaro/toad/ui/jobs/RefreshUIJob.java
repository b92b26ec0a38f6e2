package com.raldaro.toad.ui.jobs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

public class RefreshUIJob extends UIJob {

	private final IRefreshable refreshable;

	/**
	 * Creates a system Refresh Job with the specified name and
	 * refreshable object. This Job executes in the UI Thread.
	 * 
	 * @param name
	 *            the job name
	 * @param refreshable
	 *            the part to refresh
	 */
	public RefreshUIJob(String name, IRefreshable refreshable) {
		super(name);
		// A system job, so it is not shown to the user as progress.
		setSystem(true);
		if (refreshable == null) {
			throw new IllegalStateException(
					"Refresh Job could not be initialized, refresh argument can not be null!");
		}
		this.refreshable = refreshable;
	}

	/**
	 * Scheduled refresh of view.
	 * 
	 */
	public void refresh() {
		// Cancel then reschedule with a 500 ms delay, so a burst of refresh calls gives one
		// refresh 500 ms after the last call.
		this.cancel();
		this.schedule(500);
	}

	@Override
	public IStatus runInUIThread(IProgressMonitor monitor) {
		if (this.refreshable != null) {
			this.refreshable.handleRefresh();
		}
		return Status.OK_STATUS;
	}

}

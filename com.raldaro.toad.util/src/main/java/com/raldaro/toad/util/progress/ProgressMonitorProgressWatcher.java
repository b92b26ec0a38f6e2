package com.raldaro.toad.util.progress;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Watches an Eclipse progress monitor, which may be set later: the work stops when the monitor is
 * cancelled or the working thread is interrupted.
 */
public class ProgressMonitorProgressWatcher implements ProgressWatcher {

	/**
	 * Volatile, so a monitor set from another thread is seen by the working thread.
	 */
	private volatile IProgressMonitor monitor;

	public ProgressMonitorProgressWatcher() {
	}

	public ProgressMonitorProgressWatcher(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public static ProgressMonitorProgressWatcher create(IProgressMonitor monitor) {
		return new ProgressMonitorProgressWatcher(monitor);
	}

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void checkProgress() throws InterruptedException {
		// Read once into a local, so a concurrent setMonitor cannot make the field null between
		// the null check and isCanceled.
		IProgressMonitor m = monitor;
		if ((m != null && m.isCanceled()) || Thread.currentThread().isInterrupted()) {
			throw new InterruptedException("Cancelled");
		}
	}
}

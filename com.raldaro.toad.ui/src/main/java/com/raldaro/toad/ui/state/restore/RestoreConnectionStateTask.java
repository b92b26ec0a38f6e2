/*
 * Wraps a restore callable in a FutureTask and gives it its own progress monitor at construction,
 * so the dialog and the callable share one monitor per connection.
 */
package com.raldaro.toad.ui.state.restore;

import java.util.concurrent.FutureTask;

final class RestoreConnectionStateTask extends FutureTask<Object> {
	private final RestoreConnectinStateProgressMonitor monitor = new RestoreConnectinStateProgressMonitor();

	public RestoreConnectionStateTask(RestoreConnectionStateCallable callable) {
		super(callable);
		callable.setMonitor(monitor);
	}

	public RestoreConnectinStateProgressMonitor getMonitor() {
		return monitor;
	}

}

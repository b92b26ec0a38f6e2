/*
 * Runs a test log-on and log-off on a connector and returns its version. The progress monitor is
 * checked for cancellation before connecting and again before disconnecting, and a cancel at
 * either point raises InterruptedException. TestConnectionOperation runs this as its task on a
 * worker thread.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;

import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;

public class GetConnectorVersionCallable implements Callable<Version> {

	private final IProgressMonitor monitor;
	private final IConnector connector;
	
	public GetConnectorVersionCallable(IProgressMonitor monitor, IConnector connector) {
		this.monitor = monitor;
		this.connector = connector;
	}
	
	@Override
	public Version call() throws Exception {
		if (monitor.isCanceled()) throw new InterruptedException();
		monitor.subTask("Connecting...");
		connector.logonTesting();
		if (monitor.isCanceled()) throw new InterruptedException();
		
		monitor.subTask("Disconnecting...");
		connector.logoffTesting();
		return connector.getVersion();
	}

}

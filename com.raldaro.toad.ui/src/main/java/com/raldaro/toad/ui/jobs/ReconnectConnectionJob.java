/*
 * Reconnects every executor in the connector's pool and then reapplies the user's selected
 * containers for this connector to all executors, with the progress shown as an unknown amount of
 * work. A failure posts an InvalidConnectionException event; success posts an OK status message.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

public class ReconnectConnectionJob extends Job {

	private final IConnector connection;

	public ReconnectConnectionJob(IConnector connector) {
		super("Reconnecting...");
		this.connection = connector;
		setPriority(INTERACTIVE);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			monitor.beginTask("Connection", IProgressMonitor.UNKNOWN);
			monitor.subTask(connection.getName());
			connection.getExecutorPool().reconnectAllExecutors();
			// The selection is applied after the reconnect, so the executors reconnected just
			// above receive the user's current containers.
			List<IDboContainer> activeContainer = ActiveContainerService.getInstance().getActiveContainersSelectedByUser(connection);
			connection.getExecutorPool().setActiveContainersSelectedByUsersInAllExecutors(activeContainer);
		} catch (ExecutionException e) {
			EventBroker.getInstance().post(new InvalidConnectionException(e, connection));
			return Status.OK_STATUS;
		}
		EventBroker.getInstance().post(new StatusMessageEvent(StatusMessageEventType.OK, NLS.bind("Connection {0} reconnected", connection.getName())));
		return Status.OK_STATUS;
	}
}

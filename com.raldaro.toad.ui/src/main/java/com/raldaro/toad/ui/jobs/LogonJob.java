package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.LogonConnectionRestoredEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.connections.ConnectionStatusMessageProviderService;
import com.raldaro.toad.ui.jobs.logoncheck.ConnectionCheckProcess;
import com.raldaro.toad.ui.state.restore.RestoreUiStateRunnable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Job that performs connection logon or connection logoff. Job can handle multiple logon/logoff
 * requests for different connections. Each queued connection is processed by a separate
 * internal job.
 */
@Singleton
@Creatable
public class LogonJob extends Job {

	/**
	 * Per-request settings for one queued connection; silent is only passed to logon and has no
	 * effect on logoff.
	 */
	private static class LogonConfiguration {
		final boolean logon;
		final boolean silent;

		LogonConfiguration(boolean logon, boolean silent) {
			this.logon = logon;
			this.silent = silent;
		}
		
		LogonConfiguration(boolean logon) {
			this(logon, false);
		}
	}
	
	@Inject
	private IEclipseContext e4Context;

	/**
	 * Internal class used to run logon/logoff job.
	 * 
	 */
	private static class InternalLogonJob extends Job {

		@Inject
		private RestoreUiStateRunnable restoreUiStateRunnable;
		
		@Inject
		private ConnectionStatusMessageProviderService connectionStatusMessageProviderService;
	
		private final IConnector connection;

		private final LogonConfiguration configuration;

		public InternalLogonJob(IConnector conn, LogonConfiguration configuration) {
			super(getJobTitle(configuration.logon, conn));
			this.connection = conn;
			this.configuration = configuration;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// Locking on the connector serializes every logon and logoff for the same connection,
			// so two internal jobs cannot interleave on it.
			synchronized (connection) {
				IStatusEventProvider providerForConnector = connectionStatusMessageProviderService.getProviderForConnector(connection);
				try {
					// A progress message is shown first; the finally block always puts back the
					// provider's default message, even on failure or cancel.
					StatusMessageService.getInstance().showMessage(providerForConnector, new StatusMessageEvent(StatusMessageEventType.PROGRESS, getJobTitle(configuration.logon, connection)));
					// Perform logon/logoff depending on flags
					if (configuration.logon && !connection.isLoggedOn() && connection.getStatus() == ConnectorStatus.READY) {
						// The after-logon actions are built before logon, so the connection check
						// is ready to run as soon as logon returns.
						AfterLogonActions afterLogonActions = createAfterLogonActions();
						connection.logon(configuration.silent);
						afterLogonActions.execute();
						// UI state is restored only after a successful logon and the after-logon
						// actions, and the restored event is posted last.
						restoreUiStateRunnable.restoreConnection(connection);
						EventBroker.getInstance().post(new LogonConnectionRestoredEvent( connection ));
					} else if (!configuration.logon && connection.isLoggedOn()) {
						// A refused logoff ends the job with CANCEL_STATUS, while the finally
						// block still resets the status message.
						if (!connection.logoff())
							return Status.CANCEL_STATUS;
					}
				} catch (ExecutionException | NoDriverFoundException e) {
					// Failures are posted as events rather than returned, so the job still ends
					// with OK_STATUS.
					EventBroker.getInstance().post(new InvalidConnectionException(e, connection));
				} finally {
					StatusMessageService.getInstance().showMessage(providerForConnector, providerForConnector.getDefaultStatusMessage());
				}
			}
			return Status.OK_STATUS;
		}

		private AfterLogonActions createAfterLogonActions() {
			AfterLogonActions afterLogonActions = new AfterLogonActions();
			afterLogonActions.addAction(new ConnectionCheckProcess(connection));
			return afterLogonActions;
		}

		private static String getJobTitle(final boolean logon, IConnector conn) {
			return logon ? "Connecting: " + conn.getDisplayName() : "Disconnecting: " + conn.getDisplayName();
		}

	}

	/**
	 * FIFO of pending connections; connectMap holds the settings for each entry, and both are kept
	 * in step by add and poll.
	 */
	private final LinkedList<IConnector> connections = new LinkedList<>();

	private final Map<IConnector, LogonConfiguration> connectMap = new HashMap<>();

	LogonJob() {
		super("Connector Logon/Logoff Job");	
	}

	/**
	 * Adds connection to list of connection for job processing. If connection already exists on 
	 * list then this connection is not added. If connection is null then nothing is done.
	 * 
	 * @param conn connection that will be reconnect when job starts and process connection to the end
	 */
	public void reconnect(IConnector conn) {
		if (conn == null) {
			return;
		}
		// Only one pending request per connection; a second reconnect, logon or logoff for a
		// queued connection is dropped.
		synchronized (connections) {
			if (connections.contains(conn)) {
				return;
			}
			connections.add(conn);
			// Reconnect skips the logged-on and CONNECTING checks that processConnection applies.
			connectMap.put(conn, new LogonConfiguration(true));
		}
		schedule();
	}

	/**
	 * Adds connection to list of connection for job processing. If connection already exists on list
	 * then this connection is not added. If connection is null then nothing is done. A connection
	 * that is already logged on or currently connecting is not processed.
	 * 
	 * @param conn connection that will be connected when job starts and process connection to the
	 *        end
	 */
	public void logon(IConnector conn) {
		logon(conn, false);
	}

	/**
	 * Same as {@link #logon(IConnector)}, with an additional parameter to request a silent logon.
	 * 
	 * @param conn
	 * @param silentLogon
	 */
	public void logon(IConnector conn, boolean silentLogon) {
		processConnection(conn, new LogonConfiguration(true, silentLogon));
	}

	/**
	 * Adds connection to list of connection for job processing. If connection already exists on list
	 * then this connection is not added. If connection is null or not logged on then nothing is done.
	 * 
	 * @param conn connection that will be disconnected when job starts and process connection to the
	 *        end
	 */
	public void logoff(IConnector conn) {
		processConnection(conn, new LogonConfiguration( false));
	}

	private void processConnection(IConnector conn, LogonConfiguration configuration) {
		if (conn == null) {
			return;
		}
		// Logon is skipped when the connection is already logged on or still connecting; logoff is
		// skipped when it is not logged on.
		if (configuration.logon) {
			if (conn.isLoggedOn()) {
				return;
			}
			if (conn.getStatus() == ConnectorStatus.CONNECTING) {
				return;
			}
		} else {
			if (!conn.isLoggedOn()) {
				return;
			}
		}
		synchronized (connections) {
			if (connections.contains(conn)) {
				return;
			}
			connections.add(conn);
			connectMap.put(conn, configuration);
		}

		schedule();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// Each run dispatches one queued connection to its own injected job and reschedules itself
		// while entries remain, so separate connections can run in parallel.
		synchronized (connections) {
			if (connections.peek() != null) {
				// The configuration is read before poll removes the head; a missing configuration
				// drops the entry without scheduling anything.
				LogonConfiguration configuration = connectMap.get(connections.peek());
				IConnector c = connections.poll();
				connectMap.remove(c);
				if (configuration != null) {
					InternalLogonJob internalLogonJob = new InternalLogonJob(c, configuration);
					// Injection must happen before schedule, because the internal job uses its
					// injected services in run.
					ContextInjectionFactory.inject(internalLogonJob, e4Context);
					internalLogonJob.schedule();
				}
			}

			if (connections.peek() != null) {
				schedule();
			}
		}

		return Status.OK_STATUS;
	}
}

/*
 * Turns an InvalidConnectionException for connectors of one database system into a recovery
 * dialog. visit picks a single case in a fixed order: a missing driver, an unavailable server on a
 * logged-on connector, a connection timeout, an unsuitable driver, and otherwise invalid
 * credentials or a general error. Each case is a private Runnable that shows a dialog. Depending
 * on the button, it then reconnects, logs on, logs off, or opens connection properties or
 * preferences, using services from the shared Eclipse context. Subclasses supply the
 * database-specific tests on the cause.
 */
package com.raldaro.toad.solutions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.execution.ConnectionTimeoutException;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.connection.wizards.DriverSettingsPage;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.handlers.e4.ConnectionPropertiesHandler;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.ui.jobs.ReconnectConnectionJob;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.util.logging.Logger;

import java.sql.SQLException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Returns possible solutions for not found or invalid JDBC driver case.
 * 
 */
public abstract class InvalidConnectionSolution
		implements IEventVisitor{
	/**
	 * The fallback case runs on the thread that called visit. A credentials failure with no saved
	 * password asks for a new password; otherwise it waits on the shared reconnect dialog and acts
	 * on its answer.
	 */
	private final class SolveInvalidConnectionRunnable implements Runnable {
		private final IConnector cn;
		private final InvalidConnectionException event;

		private SolveInvalidConnectionRunnable(final IConnector cn, InvalidConnectionException event) {
			this.cn = cn;
			this.event = event;
		}

		@Override
		public void run() {
			// Credentials are asked for again only when the password is not stored; with a saved
			// password a credentials failure goes to the general reconnect dialog.
			if (isCredentialsInvalid(event.getCause()) && !cn.isSavePassword()) {
				context.get(UISynchronize.class).syncExec(() -> {
					String state = getState(event.getCause());
					// With state "28000" the dialog reads "Invalid credentials. (code: 28000)"; a
					// connector with an empty password gets no message at all.
					state = state == null || state.isBlank() ? "" : " (code: " + state + ")";
					PasswordDialog dialog = new PasswordDialog(Display.getDefault().getActiveShell(), cn,
							new PasswordDialogBean(), !cn.hasEmptyPassword() ? "Invalid credentials." + state : "");
					if (dialog.open() == Window.OK) {
						// User gave another password - try to log on.
						LogonJob logonJob = context.get(LogonJob.class);
						logonJob.logon(cn);
					}
				});
			} else {
				// Each request gets its own queue; ReconnectDialogService puts the pressed button
				// index into every queue waiting on the same connector, so concurrent failures
				// share one dialog.
				BlockingQueue<Integer> result = new LinkedBlockingDeque<>();
				try {
					ReconnectDialogService.getInstance().handleReconnectRequest(event.getConnector(), result,
							event.getCause());
					// take blocks this thread until that shared dialog is closed.
					int button = result.take();
					// Index 0 is Edit Properties and 1 is Reconnect; Close or any other value does
					// nothing. A logon follows the properties editor only if it closes with OK.
					if (button == 0) {
						context.get(UISynchronize.class).asyncExec(() -> {
							final int result1 = ConnectionPropertiesHandler.openConnectionProperties(cn,
									"connection.settings");
							if (result1 == Window.OK) {
								LogonJob logonJob = context.get(LogonJob.class);
								logonJob.logon(cn);
							}
						});
					} else if (button == 1) {
						LogonJob logonJob = context.get(LogonJob.class);
						logonJob.reconnect(cn);
					}
				} catch (InterruptedException | ExecutionException e) {
					Logger.getLogger(getClass()).error(e);
				}
			}
		}
	}

	/**
	 * Posted to the UI thread by solveConnectionTimeout. Index 0 reconnects, 1 opens the database
	 * preference page, and Close or any other result does nothing.
	 */
	private final class SolveConnectionTimeoutRunnable implements Runnable {
		private static final String PAGE_ID = "com.raldaro.toad.edge.prefs.Database";
		private final IConnector cn;

		private SolveConnectionTimeoutRunnable(IConnector cn) {
			this.cn = cn;
		}

		@Override
		public void run() {
			Shell shell = Display.getDefault().getActiveShell();
			final String msg = NLS.bind(
					"Connection failed for {0} (timeout reached).\n"
							+ "Please try to reconnect or adjust the timeout period in Database Preferences.",
					cn.getDisplayName());
			String[] buttonLabels = new String[] { "Reconnect", "Preferences", "Close" };
			Dialog dialog = new SolutionDialog(shell, "Connection Timeout", msg, buttonLabels);
			int button = dialog.open();
			if (button == 0) {
				LogonJob logonJob = context.get(LogonJob.class);
				logonJob.reconnect(cn);
			} else if (button == 1) {
				Object result = context.get(CommandRunner.class).execute("org.eclipse.ui.window.preferences",
						"preferencePageId", PAGE_ID);
				// Only an Integer equal to Window.OK starts a logon; any other return value or
				// type skips it.
				if (result instanceof Integer && (Integer) result == Window.OK) {
					LogonJob logonJob = context.get(LogonJob.class);
					logonJob.logon(cn);
				}
			}
		}
	}

	/**
	 * Posted to the UI thread by solveNotSuitableDriver. Index 0 opens the driver settings page
	 * and logs on after OK, 1 reconnects, and other results do nothing.
	 */
	private final class SolveNotSuitableDriverRunnable implements Runnable {
		private final IConnector cn;

		private SolveNotSuitableDriverRunnable(IConnector cn) {
			this.cn = cn;
		}

		@Override
		public void run() {
			Shell shell = Display.getDefault().getActiveShell();
			final String msg = getNotSuitableDriverMessage();
			String[] buttonLabels = new String[] { "Edit Properties", "Reconnect", "Close" };
			Dialog dialog = new SolutionDialog(shell, "Not Suitable JDBC Driver", msg, buttonLabels);
			int button = dialog.open();
			if (button == 0) {
				context.get(UISynchronize.class).asyncExec(() -> {
					final int result = ConnectionPropertiesHandler.openConnectionProperties(cn, DriverSettingsPage.ID);
					if (result == Window.OK) {
						LogonJob logonJob = context.get(LogonJob.class);
						logonJob.logon(cn);
					}
				});
			} else if (button == 1) {
				LogonJob logonJob = context.get(LogonJob.class);
				logonJob.reconnect(cn);
			}
		}
	}

	/***
	 * should be overriten in product specific subclasses
	 */
	protected String getNotSuitableDriverMessage() {
		return "JBDC driver is not suitable for this database. Open preferences and select another one.";
	}

	/**
	 * Used when the cause is a NoDriverFoundException; the message names this solution's database
	 * system rather than the connector.
	 */
	private final class SolveInvalidDriverRunnable implements Runnable {
		private final IConnector cn;

		private SolveInvalidDriverRunnable(IConnector cn) {
			this.cn = cn;
		}

		@Override
		public void run() {
			Shell shell = Display.getDefault().getActiveShell();
			final String msg = NLS.bind("JDBC driver for {0} is required.\n"
					+ "Click Continue to open Preferences where you can manage JDBC drivers.", system.getDisplayName());
			String[] buttonLabels = new String[] { "Continue", "Cancel" };
			Dialog dialog = new SolutionDialog(shell, "JDBC Driver Required", msg, buttonLabels);
			// Both dialogs must be confirmed before a logon; cancelling either stops here. The
			// properties editor is posted to run later, once the main window is active again: its
			// command's handler lives in the main window's context.
			if (dialog.open() == Window.OK) {
				context.get(UISynchronize.class).asyncExec(() -> {
					if (ConnectionPropertiesHandler.openConnectionDriverProperties(cn) == Window.OK) {
						LogonJob logonJob = context.get(LogonJob.class);
						logonJob.logon(cn);
					}
				});
			}
		}

	}

	/**
	 * Reached only for a logged-on connector. Window.OK is 0, the Reconnect button, which
	 * schedules a ReconnectConnectionJob; every other result, Disconnect included, logs the
	 * connector off.
	 */
	private final class SolveServerUnavailableRunnable implements Runnable {
		private final IConnector cn;

		private SolveServerUnavailableRunnable(IConnector cn) {
			this.cn = cn;
		}

		@Override
		public void run() {
			Shell shell = Display.getDefault().getActiveShell();
			String[] buttonLabels = new String[] { "Reconnect", "&Disconnect" };
			Dialog dialog = new SolutionDialog(shell, "Server Unavailable", NLS.bind(
					"The server for connection {0} is unavailable.\n" + "Check your network connection and try again.",
					cn.getName()), buttonLabels);
			int result = dialog.open();
			if (result == Window.OK) {
				new ReconnectConnectionJob(cn).schedule();
			} else {
				LogonJob logonJob = context.get(LogonJob.class);
				logonJob.logoff(cn);
			}
		}
	}

	/**
	 * visit compares this with the connector platform's family id to filter events; the driver
	 * message also shows its display name.
	 */
	protected final DatabaseSystem system;
	private final IEclipseContext context;

	public InvalidConnectionSolution(DatabaseSystem system, IEclipseContext context) {
		this.system = system;
		this.context = context;
	}

	/**
	 * Subclass tests on the exception's cause: visit checks server unavailable before not-suitable
	 * driver, and the credentials test runs only in the fallback runnable.
	 */
	protected abstract boolean isCredentialsInvalid(Throwable cause);
	protected abstract boolean isNotSuitableDriver(Throwable cause);
	
	protected abstract boolean isServerUnavailable(Throwable cause);

	@Override
	public void visit(final IEvent event){
		
		// Any event that is not an InvalidConnectionException fails these casts with a
		// ClassCastException.
		final Throwable cause = ((InvalidConnectionException) event).getCause();
		final IConnector cn = ((InvalidConnectionException) event).getConnector();

		// Events without a connector or cause, or for another database system, are ignored.
		if (cn == null || cause == null  || cn.getPlatform().getFamily().getId() != system) {
			return;
		}
		
		// The order of these checks decides the dialog when a cause matches several cases; a
		// missing driver is tested first.
		if (cause instanceof NoDriverFoundException) {
			solveInvalidDriver(cn);
			return;
		}
		// An unavailable server is handled here only while the connector is logged on; otherwise
		// the cause falls through to the later checks.
		if (isServerUnavailable(cause) && cn.isLoggedOn()) {
			solveServerUnavailableProblem(cn);
			return;
		}
		
		// This looks one level down, at the cause's own cause, not at the cause itself.
		if ((cause.getCause() instanceof ConnectionTimeoutException)) {
			solveConnectionTimeout(cn);
			return;
		} 
		if(isNotSuitableDriver(cause)) {
			solveNotSuitableDriver(cn);
			return;
		}
		try {
			// Executors.callable wraps the runnable and call() runs it at once on the current
			// thread. visit therefore does not return until the password or reconnect dialog has
			// been answered. Any exception it throws is logged.
			Executors.callable(new SolveInvalidConnectionRunnable(cn, (InvalidConnectionException) event)).call();
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(e);
		}
	}

	/**
	 * Each solve method posts its runnable to the UI thread with asyncExec and returns at once;
	 * the protected ones can be overridden.
	 */
	private void solveConnectionTimeout(IConnector cn) {
		context.get(UISynchronize.class).asyncExec(new SolveConnectionTimeoutRunnable(cn));
	}

	protected void solveInvalidDriver(final IConnector cn) {
		context.get(UISynchronize.class).asyncExec(new SolveInvalidDriverRunnable(cn));
	}

	protected void solveNotSuitableDriver(IConnector cn) {
		context.get(UISynchronize.class).asyncExec(new SolveNotSuitableDriverRunnable(cn));
	}

	protected void solveServerUnavailableProblem(IConnector cn) {
		context.get(UISynchronize.class).asyncExec(new SolveServerUnavailableRunnable(cn));
	}

	/**
	 * Reads the SQL state only when the given throwable's direct cause is a SQLException, and logs
	 * that state as an error. In every other case it returns an empty string.
	 */
	protected String getState(Throwable cause) {
		if (cause.getCause() instanceof SQLException) {
			String state = ((SQLException) cause.getCause()).getSQLState();
			Logger.getLogger(getClass()).error("State: " + state);
			return ((SQLException) cause.getCause()).getSQLState();
		}
		return "";
	}
}

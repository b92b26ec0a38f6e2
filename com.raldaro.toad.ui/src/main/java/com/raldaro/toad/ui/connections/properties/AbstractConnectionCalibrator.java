/*
 * Tunes how much of a database's object tree a connection loads up front, based on how long an
 * object-count query takes. Run as a progress-monitor task, it logs on if needed and times the
 * query. The timing picks a loading type, and the choice is written back into the connection and
 * performance properties. It logs off afterwards, but only if it logged on itself. Subclasses
 * supply the count query and may override how rows are read and what happens after calibration.
 */
package com.raldaro.toad.ui.connections.properties;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.core.connector.ConnectorProperties.LoadingType;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.dataset.ICommonDataset;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.settings.PerformanceSettings;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractConnectionCalibrator implements IRunnableWithProgress {

	/**
	 * Query times in milliseconds: below PING_LOW everything is loaded, at or above PING_HIGH
	 * loading is on demand, and in between a selection is made.
	 */
	public static final int PING_HIGH = 2000;
	public static final int PING_LOW = 200;
	protected static final String GET_OBJECTS_COUNT_QID = "GET_OBJECTS_COUNT";
	private final ConnectorProperties connectionProperties;
	protected final IConnector connector;
	/**
	 * Holds the start time during the query, then the elapsed time.
	 */
	private long millis;
	private LoadingType performance = LoadingType.ON_DEMAND;
	private final IPerformanceProperties performanceProperties;
	private final List<IObjectsToLoad> selectedObjectsToLoadList = new ArrayList<>();
	private final ConnectionBean connectionBean;

	public AbstractConnectionCalibrator(IConnector connector, IPerformanceProperties performanceProperties, ConnectorProperties connectionProperties, ConnectionBean connectionBean) {
		this.connectionBean = connectionBean;
		this.connector = connector;
		this.performanceProperties = performanceProperties;
		this.connectionProperties = connectionProperties;
		performance = connectionProperties.getPerformance();
	}

	/**
	 * Runs the blocking test logon off the caller's thread so connect can poll for cancellation.
	 * running drops to false when the logon ends, and e keeps any logon failure.
	 */
	class LogonThread extends Thread {
		private final IProgressMonitor monitor;
		boolean running = true;
		Throwable e;

		LogonThread(IProgressMonitor monitor) {
			this.monitor = monitor;
		}

		@Override
		public void run() {
			try {
				connector.logonTesting();
				monitor.subTask("Disconnecting...");
			} catch (ExecutionException | NoDriverFoundException e) {
				this.e = e;
			}
			running = false;
		}
	}

	private void connect(IProgressMonitor monitor, boolean loggedOn) throws InvocationTargetException {
		if (loggedOn) {
			return;
		}

		// The password dialog must run on the UI thread, so syncExec blocks until it closes;
		// cancelling it cancels the monitor.
		if (connector.askForPassword()) {
			final PasswordDialogBean data = new PasswordDialogBean();
			E4Services.getUISynchronize().syncExec(() -> {
				final PasswordDialog dialog = new PasswordDialog(Display.getDefault().getActiveShell(), connector, data);
				if (dialog.open() == Dialog.CANCEL) {
					monitor.setCanceled(true);
				}
			});
			final Boolean savePsw = data.getSavePsw();
			if (savePsw) {
				connectionBean.getConnectionSettings().setSavePassword(savePsw);
				connectionBean.getConnectionSettings().setPassword(data.getPassword());
			}
		}

		if (!monitor.isCanceled()) { // we were cancelled during the password input
			LogonThread logonThread = new LogonThread(monitor);
			logonThread.start();
			// Polls every 200 ms; a cancel stops the wait but does not stop the logon thread.
			while (!monitor.isCanceled() && logonThread.running) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			if (null != logonThread.e) {
				// Wraps the logon failure with a readable message for the progress dialog.
				throw new InvocationTargetException(logonThread.e, new ReadableMessageThrowableDecorator(logonThread.e).getMessage());
			}
		}
	}

	/**
	 * Logs off only when the connector was not logged on before run started, leaving an existing
	 * session open.
	 */
	private void disconnect(IProgressMonitor monitor, boolean loggedOn) {
		if (loggedOn) {
			return;
		}
		monitor.subTask("Disconnecting");
		connector.logoffTesting();
	}

	protected int getCountFromDS(ICommonDataset ds) {
		return ds.getInt("COUNT");
	}

	protected abstract Executable getObjectsCountCommand();

	public LoadingType getPerformance() {
		return performance;
	}

	public List<IObjectsToLoad> getSelectedObjectsToLoadList() {
		return selectedObjectsToLoadList;
	}

	protected String getTypeFromDS(ICommonDataset ds) {
		return ds.getString("TYPE");
	}

	/**
	 * Selects root objects whose count, divided by their priority, is below the average count per
	 * type. Example: counts {A:10, B:5} give 15/2 = 7 by integer division; A with priority 2 gives
	 * 10/2 = 5 < 7, so A is selected. Priority is a divisor, so it must be nonzero.
	 */
	void loadSelected(Map<String, Integer> objectsCounts) {
		int totalObjects = 0;
		for (final Integer c : objectsCounts.values()) {
			totalObjects += c.intValue();
		}
		// With no counts the limit is 5, but no root type can match, so the list stays empty.
		final int maxCount = objectsCounts.size() > 0 ? Math.round(totalObjects / objectsCounts.size()) : 5;
		selectedObjectsToLoadList.clear();
		for (final IObjectsToLoad obj : performanceProperties.getRootObjects()) {
			if (objectsCounts.containsKey(obj.getTypeName())) {
				final int count = objectsCounts.get(obj.getTypeName()).intValue();
				if (count / obj.getPriority() < maxCount) {
					selectedObjectsToLoadList.add(obj);
				}
			}
		}
	}

	protected void postCalibrate() {
		writeState();
	}

	/**
	 * Rebuilds the selection from the per-object load flags already stored in
	 * performanceProperties.
	 */
	public void restoreObjectsToLoad() {
		selectedObjectsToLoadList.clear();
		for (final IObjectsToLoad object : performanceProperties.getAllObjects()) {
			if (performanceProperties.loadObject(object)) {
				selectedObjectsToLoadList.add(object);
			}
		}
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// In lazy mode no calibration happens and the current performance value stays unchanged.
		if (PerformanceSettings.isLazy()) {
			return;
		}
		monitor.beginTask("Configuring connection performance", IProgressMonitor.UNKNOWN);
		// Recorded before connecting so that connect and disconnect both skip work on a session
		// the caller already opened.
		final boolean loggedOn = connector.isLoggedOn();
		connect(monitor, loggedOn);
		if (monitor.isCanceled()) {
			disconnect(monitor, loggedOn);
			throw new InterruptedException();
		}
		monitor.subTask("Calibrating");
		millis = System.currentTimeMillis();
		try {
			final Map<String, Integer> objectsCounts = new HashMap<>();
			try (IDataset ds = connector.getExecutorPool().fetch(getObjectsCountCommand(), ExecutorOperationPriority.STATEMENT_EXECUTION)) {
				while (ds.next()) {
					if (monitor.isCanceled()) {
						throw new InterruptedException();
					}
					try {
						// Rows that raise a NullPointerException while being read are skipped.
						objectsCounts.put(getTypeFromDS(ds), getCountFromDS(ds));
					} catch (final NullPointerException ignore) {
						// no action
					}
				}
			}
			millis = System.currentTimeMillis() - millis;
			if (millis < PING_LOW) {
				performance = LoadingType.ALL;
			} else if (millis >= PING_HIGH) {
				performance = LoadingType.ON_DEMAND;
			} else {
				performance = LoadingType.SELECTED;
				loadSelected(objectsCounts);
				// A mid-range time that selects nothing falls back to on-demand loading.
				if (selectedObjectsToLoadList.isEmpty()) {
					performance = LoadingType.ON_DEMAND;
				}
			}
			if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
			postCalibrate();
		} catch (final Exception e) {
			throw new InterruptedException();
		}
		finally {
			// Runs on success, failure and cancel alike, so a logon made here is always undone.
			disconnect(monitor, loggedOn);
			monitor.done();
		}
	}

	public void setPerformance(LoadingType performance) {
		this.performance = performance;
	}

	/**
	 * Persists the loading type and marks each object as loaded exactly when it is in the current
	 * selection.
	 */
	public void writeState() {
		connectionProperties.setPerfomance(performance);
		for (final IObjectsToLoad object : performanceProperties.getAllObjects()) {
			performanceProperties.setLoadObject(object, selectedObjectsToLoadList.contains(object));
		}
	}
}

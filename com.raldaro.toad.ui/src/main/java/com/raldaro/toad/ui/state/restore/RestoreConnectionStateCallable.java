/*
 * Restores one connection's saved UI state on a worker thread: it reads the stored settings, waits
 * while the connector is CONNECTING, reactivates the saved containers, then restores editors on a
 * helper pool and waits for that. uiService and editorRestoreManager are field-injected, so the
 * object must pass through the injector before call, and the monitor is a no-op one until
 * setMonitor replaces it. The monitor is checked for cancellation between steps. A cancel, or a
 * connector that did not log on, ends the restore through an InterruptedException that call logs
 * and swallows, so the Future completes normally with null.
 */
package com.raldaro.toad.ui.state.restore;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectAdapter;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.services.e4.EditorRestoreManager;
import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;

public class RestoreConnectionStateCallable implements Callable<Object> {
	private static Logger LOG = Logger.getLogger(RestoreConnectionStateCallable.class);
	private final IConnector connector;
	private IProgressMonitor monitor;

	@Inject
	private UiService uiService;

	@Inject
	private EditorRestoreManager editorRestoreManager;

	public RestoreConnectionStateCallable(IConnector connector) {
		this.connector = connector;
		this.monitor = new NullProgressMonitor();
	}

	public void setMonitor(final IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public Object call() throws Exception {
		try {
			// Only InterruptedException is swallowed; any other exception propagates and reaches
			// the Future as an ExecutionException.
			restoreConnection(connector);
		} catch (InterruptedException e) {
			LOG.debug(e.getMessage(), e);
		}
		return null;
	}

	private void cancelTasks(final List<Future<Object>> tasks) {
		// Does nothing unless cancellation was requested; then each leftover task is cancelled
		// with interruption.
		if (getMonitor().isCanceled()) {
			for (Future<Object> task : tasks) {
				task.cancel(true);
			}
			return;
		}
	}

	private IProgressMonitor getMonitor() {
		return monitor;
	}

	private void restoreConnection(final IConnector cn) throws InterruptedException {
		LOG.info("Restoring connection " + cn.getName()); //$NON-NLS-1$
		monitor.beginTask(cn.getName(), IProgressMonitor.UNKNOWN);
		if (monitor.isCanceled())
			throw new InterruptedException();

		monitor.subTask("Loading stored state..."); //$NON-NLS-1$
		// The dialog settings are re-read from the connector's file for each restore; the
		// connection's own section is then taken from them.
		IDialogSettings settings = UIStateHelper.getSettings(cn);
		IDialogSettings connectionSettings = uiService.getConnectionSettings(cn, settings);

		if (monitor.isCanceled())
			throw new InterruptedException();
		monitor.subTask("Waiting for connection..."); //$NON-NLS-1$
		ExecutorService executorService = null;
		try {
			// The pool is created per restore and shut down in the finally block, whether the
			// restore succeeds or is interrupted.
			executorService = Executors.newCachedThreadPool();
			List<Future<Object>> tasks = new ArrayList<>();
			// Throws InterruptedException when the connector ends up not logged on, which skips
			// the container and editor steps; the finally block still runs.
			waitForConnection(executorService, cn);

			if (monitor.isCanceled())
				throw new InterruptedException();

			// restore active containers
			List<IDboContainer> containers = Stream.of(
				Optional.ofNullable(connectionSettings.getArray(UIStateHelper.CONTAINERS))
					.orElse(new String[0]))
				.map(cn::getContainer)
				.collect(Collectors.toList());
			// A missing CONTAINERS array yields an empty list, so the active containers are left
			// untouched; otherwise each stored string is resolved through the connector.
			if (!containers.isEmpty()) {

				ActiveContainerService.getInstance().setActiveContainersSelectedByUser(containers, cn);
			}

			monitor.subTask("Restoring editors..."); //$NON-NLS-1$
			// Editor restore is the only task submitted; it runs off this thread so the wait below
			// can keep checking for cancellation.
			tasks.add(executorService.submit(() -> {
				editorRestoreManager.showEditors(cn.getUUID());
				return null;
			}));

			// Returns once every task has finished or the monitor is cancelled; cancelTasks then
			// interrupts whatever is left only in the cancelled case.
			waitForTasks(tasks);
			cancelTasks(tasks);
		} finally {
			if (executorService != null)
				executorService.shutdown();
			// Always runs, so the monitor shows DONE or CANCELED even when a step threw.
			monitor.done();
			LOG.info("Connection " + cn.getName() + " restored"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * A helper task blocks on a queue until the listener puts an item once the status is CONNECTED
	 * or READY, which ends the helper. Meanwhile this thread polls the helper's future in 1-second
	 * slices for as long as the status is CONNECTING and no cancel was requested. A timeout only
	 * loops back to re-check both conditions.
	 */
	private void waitForConnection(final ExecutorService executorService, final IConnector cn)
			throws InterruptedException {
		final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

		final Future<?> logonWaitTask = executorService.submit(() -> {
				try {
					queue.take();
				} catch (InterruptedException e1) {
					LOG.debug(e1.getMessage(), e1);
				}
			});

		final ObjectAdapter<IConnector> listener = new ConnectorListener(queue, logonWaitTask);
		cn.addListener(listener);
		try {
			while ((cn.getStatus() == ConnectorStatus.CONNECTING)
					&& !getMonitor().isCanceled()) {
				try {
					logonWaitTask.get(1000L, TimeUnit.MILLISECONDS);
				} catch (ExecutionException e) {
					LOG.error(e);
					break;
				} catch (TimeoutException e) {
					LOG.debug(e);
				}
			}

			// Whatever ended the loop (connected, failed, cancelled or broken wait), the deciding
			// test is whether the connector is logged on.
			if (!cn.isLoggedOn())
				throw new InterruptedException();

		} finally {
			// Interrupts the helper if it is still blocked in take, which it catches and logs, and
			// always detaches the listener.
			logonWaitTask.cancel(true);
			cn.removeListener(listener);
		}
	}

	/**
	 * Iterates over an array copy so entries can be removed during the pass. Each get waits up to
	 * 5 seconds; success or failure both count one work unit and drop the task. A timeout logs and
	 * restarts the outer loop, which re-checks cancellation. For example, a 12-second editor
	 * restore logs two timeouts before the third get succeeds.
	 */
	private void waitForTasks(final List<Future<Object>> tasks) throws InterruptedException {
		while (!getMonitor().isCanceled()
				&& !tasks.isEmpty()) {
			for (Future<Object> job : tasks.toArray(new Future[tasks.size()])) {
				if (getMonitor().isCanceled())
					break;
				try {
					job.get(5000L, TimeUnit.MILLISECONDS);
					monitor.worked(1);
					tasks.remove(job);
				} catch (ExecutionException e) {
					LOG.error(e);
					monitor.worked(1);
					tasks.remove(job);
				} catch (TimeoutException e) {
					LOG.error(e);
					break;
				}
			}
		}
	}

	/**
	 * Reacts to any change on the connector and puts an item each time the status is CONNECTED or
	 * READY. The queue is unbounded, so put does not block, and extra items simply accumulate
	 * because the helper takes only one.
	 */
	private final class ConnectorListener extends ObjectAdapter<IConnector> {
		private final LinkedBlockingQueue<Object> queue;
		private final Future<?> logonWaitTask;

		private ConnectorListener(LinkedBlockingQueue<Object> queue, final Future<?> logonWaitTask) {
			this.queue = queue;
			this.logonWaitTask = logonWaitTask;
		}

		@Override
		protected void modelChanged(IConnector model, Object data, ModelProperty property) {
			if (model.getStatus() == ConnectorStatus.CONNECTED
					|| model.getStatus() == ConnectorStatus.READY)
				try {
					queue.put(new Object());
				} catch (InterruptedException e) {
					LOG.debug(e.getMessage(), e);
					logonWaitTask.cancel(true);
				}
		}
	}

}

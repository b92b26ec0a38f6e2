/*
 * Merges reconnect requests so that each connector has at most one Connection Error dialog open at
 * a time. Each caller hands in a queue. The first caller for a connector opens the dialog
 * asynchronously on the UI thread, and later callers only add their queue. When the dialog closes,
 * the pressed button index goes to every queue registered for that connector, and the connector is
 * cleared so the next failure opens a fresh dialog. One instance, created on first use, holds this
 * state.
 */
package com.raldaro.toad.solutions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.e4.services.E4Services;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ReconnectDialogService {

	// Lazy singleton
	private static class LazyHolder {
		private static final ReconnectDialogService INSTANCE = new ReconnectDialogService();
	}

	public static ReconnectDialogService getInstance() {
		return ReconnectDialogService.LazyHolder.INSTANCE;
	}

	/**
	 * A plain ArrayList, unlike requests; the checks in handleReconnectRequest and the removal in
	 * the dialog are guarded by synchronizing on this list.
	 */
	private final List<IConnector> reconnectingConnectors = new ArrayList<>();
	/**
	 * Queues waiting for the open dialog's answer, per connector; they are changed only while
	 * holding the reconnectingConnectors lock.
	 */
	private final Map<IConnector, List<BlockingQueue<Integer>>> requests = new ConcurrentHashMap<>();

	public void handleReconnectRequest(IConnector cn, BlockingQueue<Integer> request, Throwable cause)
			throws ExecutionException {
		synchronized (reconnectingConnectors) {
			if (!reconnectingConnectors.contains(cn)) {
				reconnectingConnectors.add(cn);
				openReconnectDialog(cn, cause);
				// The queue is registered under the lock, and the dialog's result handler takes
				// the same lock, so the answer cannot be delivered before this queue is listed.
				addReconnectRequestToTheQueue(cn, request);
			} else {
				addReconnectRequestToTheQueue(cn, request);
			}
		}
	}

	private void addReconnectRequestToTheQueue(IConnector cn, BlockingQueue<Integer> request) {
		if (!requests.containsKey(cn))
			requests.put(cn, new ArrayList<>());
		requests.get(cn).add(request);
	}

	private void openReconnectDialog(IConnector cn, Throwable t) {
		E4Services.getUISynchronize().asyncExec(() -> {
			Shell parentShell = Display.getDefault().getActiveShell();
			String connectionName = cn.getName();
			String title = MessageFormat.format("Connection Error ({0})", connectionName);
			String message = ConnectionErrorFormatter.getFormattedError(t, cn);
			String[] buttonsLabels = { "Edit Properties", "Reconnect", "Close" };
			int solutionResult = new SolutionDialog(parentShell, title, message, buttonsLabels).open();
			Integer result = Integer.valueOf(solutionResult);
			// Clearing the connector and delivering the result under one lock means a request
			// arriving at the same moment either joins this answer or opens a new dialog.
			synchronized (reconnectingConnectors) {
				removeProcessedConnector(cn);
				processRequestsWithResult(result, cn);
			}
		});
	}

	private void processRequestsWithResult(Integer result, IConnector cn) {
		// Removing the list hands the same button index to every queue that was waiting.
		for (BlockingQueue<Integer> waitingRequests : requests.remove(cn))
			try {
				waitingRequests.put(result);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

	}

	private void removeProcessedConnector(IConnector cn) {
		reconnectingConnectors.remove(cn);

	}

}

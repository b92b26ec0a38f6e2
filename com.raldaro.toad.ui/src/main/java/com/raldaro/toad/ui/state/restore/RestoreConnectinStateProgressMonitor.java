/*
 * Progress monitor for one connection's restore that writes into three labels supplied by the
 * dialog: a message label for the task name, a sub-task label and a clickable stop label. Every
 * widget change is posted asynchronously through the E4 UI synchronizer, so the restore callable
 * can report from its worker thread. Cancellation is a volatile flag that the stop label sets from
 * the UI thread; setting it also reports through done. Work amounts and blocking notifications are
 * ignored.
 */
package com.raldaro.toad.ui.state.restore;

import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;

import org.eclipse.core.runtime.IProgressMonitorWithBlocking;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Label;

public class RestoreConnectinStateProgressMonitor implements IProgressMonitorWithBlocking {
	private static final String DEFAULT_TASKNAME = "Restoring connection state"; //$NON-NLS-1$
	private String fSubTask = ""; //$NON-NLS-1$
	/**
	 * Volatile because the UI thread writes it from the stop label's mouse handler while worker
	 * threads poll it.
	 */
	private volatile boolean fIsCanceled;
	protected boolean forked = false;
	private String task;
	private Label messageLabel;
	private Label subTaskLabel = null;
	private String message;
	private Label stopButton;

	/**
	 * The dialog calls this only when it builds detail rows; until then the label fields stay
	 * null.
	 */
	public void initialize(final Label messageLabel, final Label subTaskLabel, final Label stopButton) {
		this.messageLabel = messageLabel;
		this.subTaskLabel = subTaskLabel;
		this.stopButton = stopButton;

		// The stop label stays disabled until a task actually begins.
		enableStopButton(false);
	}

	@Override
	public void beginTask(final String name, final int totalWork) {
		enableStopButton(true);

		// A null name is stored as empty, and an empty task is shown as the default name; for
		// example, beginTask(null, n) displays "Restoring connection state".
		if (name == null) {
			task = ""; //$NON-NLS-1$
		} else {
			task = name;
		}

		String taskText = task;
		if (taskText.length() <= 0) {
			taskText = DEFAULT_TASKNAME;
		}

		setMessage(taskText, false);
		if (!forked) {
			update();
		}
	}

	protected void enableStopButton(boolean enabled) {
		E4Services.getUISynchronize().asyncExec(
			new CheckedWidgetRunnable<>(stopButton, widget -> {
				widget.setEnabled(enabled);
			}));
	}

	@Override
	public void done() {
		// Cancelling calls this right away, and the callable's finally block calls it again, so a
		// cancelled restore shows CANCELED and ends with the stop label disabled.
		if (isCanceled()) {
			subTask("CANCELED");
		} else
			subTask("DONE");

		enableStopButton(false);
	}

	/**
	 * Sets the message which is shown to the user below the progress indicator.
	 */
	private void setMessage(final String messageString, boolean force) {
		// The posted runnable reads this field when it runs, not when it is posted, so if another
		// message is set first, the label shows the later text.
		message = messageString == null ? ""
				: messageString; //$NON-NLS-1$

		E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(messageLabel, widget -> {
			// Callers here always pass false, so a hidden label is not updated.
			if (force || messageLabel.isVisible()) {
				messageLabel.setToolTipText(message);
				// The label shows a shortened text that fits its width, and the tooltip keeps the
				// full message.
				messageLabel.setText(Dialog.shortenText(message, messageLabel));
			}
		}));
	}

	/** Update the current values onscreen for the progress indicator. */
	private void update() {
		E4Services.getUISynchronize().asyncExec(() -> {
				if (messageLabel != null
					&& !messageLabel.isDisposed()) {
					messageLabel.update();
					
					return;
				}
			});
	}

	@Override
	public void setTaskName(final String name) {
		if (name == null) {
			task = ""; //$NON-NLS-1$
		} else {
			task = name;
		}

		String taskText = task;
		if (taskText.length() <= 0) {
			taskText = DEFAULT_TASKNAME;
		}

		setMessage(taskText, false);
		if (!forked) {
			update();
		}
	}

	@Override
	public boolean isCanceled() {
		return fIsCanceled;
	}

	@Override
	public void setCanceled(boolean canceled) {
		fIsCanceled = canceled;
		// Only a change to true triggers done; resetting to false just clears the flag.
		if (fIsCanceled) {
			done();
		}
	}

	@Override
	public void subTask(final String name) {
		// The null check and the field assignment run on the UI thread, so fSubTask always holds
		// the text last shown.
		E4Services.getUISynchronize().asyncExec(() -> {
				if (subTaskLabel == null
						|| subTaskLabel.isDisposed()) {
					return;
				}
				if (name == null) {
					fSubTask = ""; //$NON-NLS-1$
				} else {
					fSubTask = name;
				}

				subTaskLabel.setText(Dialog.shortenText(fSubTask, subTaskLabel));
				if (!forked) {
					subTaskLabel.update();
				}
			});
	}

	/**
	 * Work units are ignored; this monitor shows only text.
	 */
	@Override
	public void worked(int work) {
	}

	@Override
	public void internalWorked(double work) {
	}

	@Override
	public void clearBlocked() {
	}

	@Override
	public void setBlocked(IStatus reason) {
	}

}

package com.raldaro.toad.ui.progress;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 * Progress bar without a stop button whose label can show a message, such as the outcome of the
 * last operation, in place of the task name. Warnings and errors show in red.
 */
public class TMessageReplaceableProgressBarMonitorPart extends ProgressMonitorPart implements ITProgressMonitorPart {

	private String message;
	private int messageType = IMessageProvider.NONE;

	public TMessageReplaceableProgressBarMonitorPart(Composite parent, Layout layout) {
		// false: no stop button is created.
		super(parent, layout, false);
	}

	@Override
	public void beforeRun(boolean includePanelBody) {
		setCanceled(false);
		clearBlocked();
	}

	@Override
	public void afterRun() {
		// Resets only the progress bar; the label and any message stay.
		fProgressIndicator.done();
	}

	/**
	 * @param messageType one of the IMessageProvider types
	 */
	public void setMessage(String message, int messageType) {
		this.message = message;
		this.messageType = messageType;
		updateLabel();
	}

	public void clearMessage() {
		message = null;
		messageType = IMessageProvider.NONE;
		updateLabel();
	}

	@Override
	protected void updateLabel() {
		// setMessage may be called after the label is disposed, and this keeps it from failing.
		if (fLabel.isDisposed()) {
			return;
		}
		if (message == null) {
			// Without a message, the default colour and the progress part's own label text come
			// back.
			fLabel.setForeground(null);
			super.updateLabel();
			return;
		}
		// Information and plain messages keep the default colour.
		boolean problem = messageType == IMessageProvider.WARNING || messageType == IMessageProvider.ERROR;
		fLabel.setForeground(problem ? getDisplay().getSystemColor(SWT.COLOR_RED) : null);
		fLabel.setText(message);
	}
}

package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.progress.TMessageReplaceableProgressBarMonitorPart;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog with status (just like {@link StatusDialog}) and progress bar.
 */
abstract public class StatusDialogWithOnlyProgressBar extends StatusDialogWithProgress {

    /**
     * @param parentShell
     */
    public StatusDialogWithOnlyProgressBar(Shell parentShell) {
        super(parentShell);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createProgressMonitorPart(Composite parent) {
        // Single-column layout with zero margins and spacing, so the bar fills the area without
        // padding.
        progressMonitorPart = new TMessageReplaceableProgressBarMonitorPart(parent, LayoutFactory.createGridLayout(1,
                0, 0, 0, 0));
        progressMonitorPart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }

    /**
     * Set connection message.
     * 
     * @param message
     *            the message to be displayed
     * @param messageType
     *            the type of the message
     */
    protected void setConnectionMessage(String message, int messageType) {
        ((TMessageReplaceableProgressBarMonitorPart) progressMonitorPart).setMessage(message, messageType);
    }

    /**
     * Clear connection message.
     */
    protected void clearConnectionMessage() {
        // This may be called before the dialog area is created, when the part does not exist yet.
        if (progressMonitorPart != null) {
            ((TMessageReplaceableProgressBarMonitorPart) progressMonitorPart).clearMessage();
        }
    }
}

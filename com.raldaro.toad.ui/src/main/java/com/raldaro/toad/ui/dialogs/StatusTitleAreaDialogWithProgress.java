/*
 * Turns a status title-area dialog into its own runnable context. run hands an operation to
 * ModalContext, using the dialog's progress monitor part as the monitor. While the operation runs,
 * the dialog refuses to close, keeps OK disabled through enableOkButton and disables Cancel. The
 * progress part is built in createDialogArea, so run needs the dialog area to exist first.
 * runStarted and runEnded bracket every run: they tell the progress part, refresh the buttons once
 * create() has finished and notify registered listeners, and runEnded passes them OK, CANCEL or
 * ERROR.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.progress.IProgressChangedListener;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.progress.ITProgressMonitorPart;
import com.raldaro.toad.ui.progress.TProgressMonitorPart;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class StatusTitleAreaDialogWithProgress extends StatusTitleAreaDialog implements IRunnableContext, IRunnableContextProvider
{
    protected ITProgressMonitorPart progressMonitorPart;

    /**
     * Listeners told when each run starts and ends. Because this is a HashSet, adding the same
     * listener twice registers it once, and the order in which listeners are called is
     * unspecified.
     */
    private final Set<IProgressChangedListener> progressListeners = new HashSet<>();
    /**
     * True from runStarted until runEnded; while set it blocks close, nested runs, OK and Cancel.
     */
    private boolean isRunning;
    /**
     * Outcome of the most recent run as an IStatus severity, handed to listeners by runEnded.
     */
    private int status = IStatus.OK;

    /*
     * Note: runs may start before the dialog controls exist, so button updates are skipped until create() has finished.
     */
    private boolean created = false; // Set once create() has completed. See above note.

    public StatusTitleAreaDialogWithProgress(Shell parentShell)
    {
        super(parentShell);
    }

    public void addProgressChangedListener(IProgressChangedListener listener)
    {
        progressListeners.add(listener);
    }

    @Override
    public boolean close()
    {
        // The running operation reports into the progress part inside this dialog, so close is
        // refused until runEnded clears the flag.
        if (isRunning) {
            return false;
        }
        boolean close = super.close();
        // Listeners are dropped only when the close really happened, so a vetoed close keeps them
        // registered.
        if (close) {
            progressListeners.clear();
        }
        return close;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);

        // The progress part is added to parent rather than to the returned composite, so it sits
        // next to the dialog area, not inside it.
        createProgressMonitorPart(parent);

        return composite;
    }

    protected void createProgressMonitorPart(Composite parent) {
        progressMonitorPart = new TProgressMonitorPart(parent, new GridLayout(), true);
        progressMonitorPart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    @Override
    public void create()
    {
        super.create();
        created = true;
    }

    /*
     *  IRunnableContext impl
     */

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public final void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException {
        // A second run while one is in progress returns at once, without executing the runnable or
        // throwing, so the caller cannot tell that it was skipped.
        if (isRunning) {
            return;
        }

        runStarted(cancelable);
        try {
            // With fork true, ModalContext runs the runnable in another thread while keeping the
            // display's events dispatched; with fork false, it runs in the calling thread.
            ModalContext.run(runnable, fork, progressMonitorPart, getShell().getDisplay());
            // Each ending maps to a status: a normal return gives OK, InterruptedException
            // (cancellation) gives CANCEL, and a failure inside the runnable gives ERROR. Checked
            // exceptions are rethrown after being recorded, while an unchecked one leaves status
            // at its previous value.
            status = IStatus.OK;
        } catch (InterruptedException ie) {
            status = IStatus.CANCEL;
            throw ie;
        } catch (InvocationTargetException ie) {
            status = IStatus.ERROR;
            throw ie;
        } finally {
            // In finally, so the running flag, buttons and listeners are reset however the run
            // ends.
            runEnded();
        }
    }

    /**
     * Clears the flag before updateUiComponents, so the refreshed OK state and the Cancel
     * enablement see the run as finished.
     */
    private void runEnded() {
        isRunning = false;

        progressMonitorPart.afterRun();

        if (created) {
            updateUiComponents();
        }

        for (IProgressChangedListener listener : progressListeners) {
            listener.progressEnded(status);
        }
    }

    /**
     * Sets the flag before refreshing the buttons, so OK and Cancel are disabled for the whole
     * run.
     */
    private void runStarted(boolean cancelable) {
        isRunning = true;

        progressMonitorPart.beforeRun(cancelable);

        if (created) {
            updateUiComponents();
        }

        for (IProgressChangedListener listener : progressListeners) {
            listener.progressStarted();
        }
    }

    @Override
    protected boolean enableOkButton(IStatus status)
    {
        // OK is enabled only when the inherited status check passes and no run is in progress.
        if (super.enableOkButton(status) && isRunning == false) {
            return true;
        } else {
            return false;
        }
    }

    protected void updateUiComponents() {
        // Null checks let dialogs that create no OK or no Cancel button use this refresh too.
        if (getButton(IDialogConstants.OK_ID) != null) {
            okButtonEnabledBinding.updateModelToTarget();
        }
        if (getButton(IDialogConstants.CANCEL_ID) != null) {
            getButton(IDialogConstants.CANCEL_ID).setEnabled(isRunning == false);
        }
    }

    @Override
    public IRunnableContext getRunnableContext() {
        // The dialog itself is the context, so callers that ask for it run their operations
        // through run above.
        return this;
    }
}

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

/**
 * This dialog includes progress bar.
 */
public abstract class StatusDialogWithProgress extends StatusDialog implements IRunnableContext, IRunnableContextProvider {

    protected ITProgressMonitorPart progressMonitorPart;

    private final Set<IProgressChangedListener> progressListeners = new HashSet<IProgressChangedListener>();
    private boolean isRunning;
    private int status = IStatus.OK;
    /**
     * It is set only after super.create finishes. Until then, start and end of a run skip the UI
     * update.
     */
    private boolean created = false; // flag to signal that dialog's controls
                                     // were created - used to avoid NPE when
                                     // progress is started before dialog is
                                     // created/opened

    /**
     * @param parentShell
     *            the parent shell
     */
    public StatusDialogWithProgress(Shell parentShell) {
        super(parentShell);
    }

    public void addProgressChangedListener(IProgressChangedListener listener) {
        progressListeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean close() {
        // cannot close during running
        if (isRunning) {
            return false;
        }
        boolean close = super.close();
        if (close) {
            // clear listeners after dialog is closed
            progressListeners.clear();
        }
        return close;
    }

    /**
     * Create dialog area and progress monitor part.
     * 
     * @param parent
     *            the parent composite
     * @return the dialog area
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        // The part is added to the parent, beside the dialog area, not inside the returned
        // composite.
        createProgressMonitorPart(parent);

        return composite;
    }

    /**
     * Creates and fills progress monitor part.
     * 
     * @param parent
     *            the parent composite to use
     */
    protected void createProgressMonitorPart(Composite parent) {
        progressMonitorPart = new TProgressMonitorPart(parent, new GridLayout(), true);
        progressMonitorPart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void create() {
        super.create();
        created = true;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public final void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
            throws InvocationTargetException, InterruptedException {
        // A nested run is silently ignored. It neither throws nor executes the runnable.
        if (isRunning) {
            // not allowed to run twice
            return;
        }

        // notify that run started
        runStarted(cancelable);

        try {
            // The runnable reports through the dialog's own monitor part. getShell must be
            // non-null here.
            ModalContext.run(runnable, fork, progressMonitorPart, getShell().getDisplay());
            // Status records the outcome, OK, CANCEL or ERROR, and is passed to listeners in
            // runEnded.
            status = IStatus.OK;
        } catch (InterruptedException ie) {
            status = IStatus.CANCEL;
            throw ie;
        } catch (InvocationTargetException ie) {
            status = IStatus.ERROR;
            throw ie;
        } finally {
            // always notify listeners that run has ended
            runEnded();
        }
    }

    private void runEnded() {
        isRunning = false;

        // This runs in finally, so the Cancel and OK buttons are re-enabled even if the run fails.
        progressMonitorPart.afterRun();
        if (created)
            updateUiComponents();

        for (IProgressChangedListener listener : progressListeners) {
            listener.progressEnded(status);
        }
    }

    private void runStarted(boolean cancelable) {
        isRunning = true;

        progressMonitorPart.beforeRun(cancelable);
        if (created)
            updateUiComponents();

        for (IProgressChangedListener listener : progressListeners) {
            listener.progressStarted();
        }
    }

    @Override
    protected boolean enableOkButton(IStatus status) {
        // OK stays disabled during a run even when validation passes. updateUiComponents
        // re-evaluates this after isRunning changes.
        return super.enableOkButton(status) && !isRunning;
    }

    /**
     * Updates state of various components after state of isRunning changes.
     */
    protected void updateUiComponents() {
        if (getButton(IDialogConstants.OK_ID) != null) { // check if the dialog
                                                         // is created - can
                                                         // happen in cases
                                                         // when we check
                                                         // connection during
                                                         // connector dialog
                                                         // start
            okButtonEnabledBinding.updateModelToTarget();
        }
        if (getButton(IDialogConstants.CANCEL_ID) != null) {
            getButton(IDialogConstants.CANCEL_ID).setEnabled(!isRunning);
        }
    }

    @Override
    public IRunnableContext getRunnableContext() {
        return this;
    }
}

/*
 * Shows a license-problem dialog whose left button retries the entitlement update instead of
 * closing. Pressing that button schedules an EntitlementsUpdateJob unless one is already running
 * or waiting. The job listener then switches the label to a black "Retrying..." with an animated
 * progress indicator. When the job finishes, it either shows a red error or closes the dialog with
 * return code 11. Job events arrive on worker threads, so every widget change is posted through
 * uiSync.asyncExec. The label and indicator are added under the superclass's message area by
 * overriding createMessageTextArea.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.license.LicenseProcessException;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.ILicenseProblemDialogConfiguration;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.LicenseProblemDialog;
import com.raldaro.toad.ui.license.online.EntitlementsUpdateJob;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ErrorOccuredRetryDialog extends LicenseProblemDialog {
    
    private static final String ERROR_MESSAGE = "Sorry, there is still a problem validating your license.";
    private static final String RETRYING = "Retrying...";
    private ProgressIndicator indicator;
    /**
     * One job per dialog instance; the listener is attached to this job in the constructor, before
     * it can ever be scheduled.
     */
    private final EntitlementsUpdateJob updateJob = new EntitlementsUpdateJob(EntitlementService.getInstance());
    private final UISynchronize uiSync;
    private Label label;
    
    /**
     * label and indicator are assigned in createProgressComposite. Scheduling only happens from a
     * button press, so they exist before any callback runs. The isDisposed check covers runnables
     * that arrive after the dialog has closed.
     */
    private final IJobChangeListener jobListener = new JobChangeAdapter() {
        public void scheduled(IJobChangeEvent event) {
            uiSync.asyncExec(()->{
                if(!label.isDisposed()) {
                    label.setText(RETRYING);
                    label.setForeground(CommonColorRegistry.getColorStatic(new RGB(0x0, 0x0, 0x0)));
                    indicator.beginAnimatedTask();
                    label.update();
                    indicator.update();
                }
            });
        };
        
        public void done(org.eclipse.core.runtime.jobs.IJobChangeEvent event) {
            uiSync.asyncExec(()->{
                if(!label.isDisposed()) {
                    IStatus result = event.getResult();
                    // Only a result whose exception is a LicenseProcessException keeps the dialog
                    // open with the error shown. A null result, a plain OK status, or a failure
                    // carrying a different exception all take the else branch and close the
                    // dialog.
                    if(result != null && result.getException() instanceof LicenseProcessException) {
                        label.setText(ERROR_MESSAGE);
                        label.setForeground(CommonColorRegistry.getColorStatic(new RGB(0xff, 0x0, 0x0)));
                        indicator.done();
                        label.update();
                        indicator.update();
                    } else {
                        // The return code 11 lets the caller of open() tell this outcome apart
                        // from the standard button codes.
                        ErrorOccuredRetryDialog.this.setReturnCode(11);
                        ErrorOccuredRetryDialog.this.close();
                    }
                }
            });
        };
    };

    public ErrorOccuredRetryDialog(Shell shell, UISynchronize uiSync, ILicenseProblemDialogConfiguration config) {
        super(shell, config);
        this.uiSync = uiSync;
        this.updateJob.addJobChangeListener(jobListener);
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The left button is created as the default button; OK is not.
        createButton(parent, config.getLeftButtonCode(), config.getLeftButtonText(), true);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
    }


    private void createProgressComposite(Composite composite) {
        Composite progressComposite = new Composite(composite, SWT.NONE);
        progressComposite.setLayout(GridLayoutFactory.createFrom(new GridLayout(1, true)).margins(0, 0).create());
        progressComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        label = new Label(progressComposite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        indicator = new ProgressIndicator(progressComposite);
        indicator.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }
    
    @Override
    protected Composite createMessageTextArea(Composite textComposite) {
        Composite parent = super.createMessageTextArea(textComposite);
        createProgressComposite(parent);
        return parent;
    }

    /**
     * The left button never closes the dialog; all other ids fall through to the superclass. The
     * state check prevents double scheduling. For example, two quick presses: the first schedules
     * the job (WAITING), and the second sees WAITING and does nothing.
     */
    protected void buttonPressed(int buttonId) {
        if (buttonId == config.getLeftButtonCode()) {
            if (updateJob.getState() != Job.RUNNING && updateJob.getState() != Job.WAITING) {
                updateJob.schedule();
            }
        } else {
            super.buttonPressed(buttonId);
        }
    }
}

/*
 * Runnable that creates and opens a CustomRefactoringWizardDialog and stores the outcome for
 * CustomRefactoringWizardOpenOperation to read after the busy indicator returns. The outcome is
 * either the dialog's return code or a cancel flag with an InterruptedException.
 */
package com.raldaro.toad.ui.refactoring;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.swt.widgets.Shell;

class OpenRefactoringWizard implements Runnable {

    private final Shell parent;
    private int result;
    private boolean canceled;
    private InterruptedException interruptedException;
    private final RefactoringWizard wizard;

    OpenRefactoringWizard(Shell parent, RefactoringWizard wizard) {
        this.parent = parent;
        this.wizard = wizard;
    }

    @Override
    public void run() {
        try {
            @SuppressWarnings({ "restriction", "deprecation" })
            Dialog dialog = new CustomRefactoringWizardDialog(parent, wizard);
            dialog.create();
            IWizardContainer wizardContainer = (IWizardContainer) dialog;
            // With no current page after create there is nothing to show, so the dialog is not
            // opened and the result is Dialog.CANCEL.
            if (wizardContainer.getCurrentPage() == null) {
                result = Dialog.CANCEL;
            } else {
                result = dialog.open();
            }
        } catch (OperationCanceledException e) {
            canceled = true;
            interruptedException = new InterruptedException(e.getMessage());
        }
    }

    int getResult() {
        return result;
    }

    boolean isCanceled() {
        return canceled;
    }

    InterruptedException getInterruptedException() {
        return interruptedException;
    }
}

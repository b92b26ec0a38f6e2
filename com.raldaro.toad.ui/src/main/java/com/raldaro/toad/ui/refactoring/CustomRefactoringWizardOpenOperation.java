/*
 * Opens a refactoring wizard in two stages while holding the workspace root as a scheduling rule.
 * RefactoringInitialConditionsChecker runs the initial condition check, then OpenRefactoringWizard
 * shows the dialog, each under a busy indicator. A cancelled stage is rethrown as its
 * InterruptedException, and a fatal initial status as InitialConditionCheckException. The finally
 * block clears the validation context, disposes the refactoring context and releases the rule on
 * every path.
 */
package com.raldaro.toad.ui.refactoring;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringContext;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

class CustomRefactoringWizardOpenOperation {

    private final RefactoringWizard refactoringWizard;

    CustomRefactoringWizardOpenOperation(RefactoringWizard refactoringWizard) {
        this.refactoringWizard = refactoringWizard;
    }

    int run(Shell shell, IRunnableContext suppliedRunnableContext) throws InterruptedException, InitialConditionCheckException {
        IJobManager jobManager = Job.getJobManager();
        IWorkspaceRoot ruleFactory = ResourcesPlugin.getWorkspace().getRoot();
        Refactoring refactoring = refactoringWizard.getRefactoring();
        RefactoringInitialConditionsChecker checkConditions = new RefactoringInitialConditionsChecker(suppliedRunnableContext, refactoring);
        
        try {
            // Begun on this thread before the check. The checker hands the rule to its worker
            // thread when the check runs elsewhere, and endRule in the finally block must pair
            // with this call.
            jobManager.beginRule(ruleFactory, null);
            refactoring.setValidationContext(shell);
            BusyIndicator.showWhile(shell != null ? shell.getDisplay() : null, checkConditions);
            if (checkConditions.hasException()) {
                throw checkConditions.getInterruptedException();
            } else {
                RefactoringStatus initialStatus = checkConditions.getInitialStatus();
                // The wizard is given the status before the fatal check, so it holds the result
                // even when the wizard is not opened.
                refactoringWizard.setInitialConditionCheckingStatus(initialStatus);
                if (initialStatus.hasFatalError()) {
                    String message = initialStatus.getMessageMatchingSeverity(4);
                    throw new InitialConditionCheckException(message);
                } else {
                    OpenRefactoringWizard createWizard = new OpenRefactoringWizard(shell, refactoringWizard);
                    BusyIndicator.showWhile(shell != null ? shell.getDisplay() : null, createWizard);
                    if (createWizard.isCanceled()) {
                        throw createWizard.getInterruptedException();
                    }
                    // The dialog's return code, or Dialog.CANCEL when the wizard had no page to
                    // show.
                    return createWizard.getResult();
                }
            }
        } finally {
            refactoring.setValidationContext(null);
            RefactoringContext refactoringContext = refactoringWizard.getRefactoringContext();
            if (refactoringContext != null) {
                refactoringContext.dispose();
            }
            jobManager.endRule(ruleFactory);
        }
    } 
}

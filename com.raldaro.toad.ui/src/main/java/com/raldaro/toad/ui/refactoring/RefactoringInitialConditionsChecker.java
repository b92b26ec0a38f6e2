/*
 * Runs a refactoring's initial condition check as a Runnable so it can go under a busy indicator,
 * and keeps the outcome for the caller to read after run returns. The check runs as a workspace
 * operation on the workspace root, through the supplied runnable context. Cancellation is stored
 * as an InterruptedException. A CoreException or other InvocationTargetException from the check
 * becomes a fatal error status, with a logged warning.
 */
package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.IThreadListener;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ui.progress.IProgressService;

class RefactoringInitialConditionsChecker implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(RefactoringInitialConditionsChecker.class);
    private final IRunnableContext context;
    private RefactoringStatus checkStatus;
    private final Refactoring refactoring;
    private InterruptedException interruptedException;
    
    RefactoringInitialConditionsChecker(IRunnableContext context, Refactoring refactoring) {
        this.context = context;
        this.refactoring = refactoring;
    }
    
    private void checkInitialConditions(Refactoring refactoring) throws InterruptedException {
        try {

            // 2 = check the initial conditions only
            CheckConditionsOperation cco = new CheckConditionsOperation(refactoring, 2);
            CheckConditionsRunnable checkConditionsRunnable = new CheckConditionsRunnable(cco, ResourcesPlugin.getWorkspace().getRoot());
            // A progress service is used through busyCursorWhile; any other non-null context runs
            // the check forked and cancelable.
            if (context instanceof IProgressService) {
                ((IProgressService) context).busyCursorWhile(checkConditionsRunnable);
            } else if (context != null) {
                context.run(true, true, checkConditionsRunnable);
            }

            // Reached only if the check was not interrupted; an InterruptedException leaves
            // checkStatus unset and propagates to run.
            checkStatus = cco.getStatus();
        } catch (InvocationTargetException e) {
            String message = "An unexpected exception occurred during condition checking. See the error log for more details.";
            LOGGER.warn(message, e);
            checkStatus = RefactoringStatus.createFatalErrorStatus(message);
        }
    }


    /**
     * Adapts the condition operation to IRunnableWithProgress. It turns OperationCanceledException
     * into InterruptedException and CoreException into InvocationTargetException, so the runnable
     * context and checkInitialConditions can handle them.
     */
    private class CheckConditionsRunnable implements IRunnableWithProgress, IThreadListener {
        private final CheckConditionsOperation checkConditionsOperation;
        private final IWorkspaceRoot root;

        CheckConditionsRunnable(CheckConditionsOperation checkConditionsOperation, IWorkspaceRoot root) {
            this.checkConditionsOperation = checkConditionsOperation;
            this.root = root;

        }


        @Override
        public void run(IProgressMonitor pm) throws InvocationTargetException,
                InterruptedException {
            try {
                IWorkspace workspace = root.getWorkspace();
                // AVOID_UPDATE with the root as rule holds back resource change notifications and
                // locks the whole workspace while the conditions are checked.
                workspace.run(checkConditionsOperation, root, IWorkspace.AVOID_UPDATE, pm);
            } catch (OperationCanceledException e) {
                throw new InterruptedException(e.getMessage());
            } catch (CoreException e) {
                throw new InvocationTargetException(e);
            }

        }

        @Override
        public void threadChange(Thread thread) {
            // Called when the context moves the runnable to another thread. The root rule, begun
            // by CustomRefactoringWizardOpenOperation on the calling thread, is handed to that
            // thread so the workspace run there can take it.
            Job.getJobManager().transferRule(root, thread);
        }
    }

    @Override
    public void run() {
        try {
            checkInitialConditions(refactoring);
        } catch (InterruptedException e) {
            interruptedException = e;
        } 
    }
    
    InterruptedException getInterruptedException() {
        return interruptedException;
    }
    
    RefactoringStatus getInitialStatus() {
        return checkStatus;
    }

    /**
     * True only after run caught an interruption; callers check this before reading
     * getInitialStatus.
     */
    boolean hasException() {
        return interruptedException != null ? true : false;
    }

}

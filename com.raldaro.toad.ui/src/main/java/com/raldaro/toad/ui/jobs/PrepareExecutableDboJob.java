/*
 * Builds an executable for a database object on a job thread, checks it, and hands it to the UI
 * thread to be registered in the run view. Subclasses supply prepareExecutable.
 * run(IProgressMonitor) calls it, and validateExecutable rejects null executables, invalid
 * compilable SQL objects and arguments whose data type lacks the JDBC-run extension. Only an
 * accepted executable goes through run(executable, runImmediately) to RunRunnable, which may
 * prompt for parameters, registers the executable and focuses the view. Warnings use asynchronous
 * UI calls because the checks run off the UI thread.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.ui.dialogs.SetExecutableInputParametersDialog;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.run.RunExecutableView;
import com.raldaro.toad.ui.run.SqlExecutableObject;
import com.raldaro.toad.util.logging.Logger;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class PrepareExecutableDboJob extends Job {

    /**
     * Runs on the UI thread and reads dboRunnable and setParameters from the enclosing job to
     * decide whether the user must enter parameters again.
     */
    private final class RunRunnable implements Runnable {
        private final AbstractExecutableObject executable;
        private final boolean immediatelly;

        private RunRunnable(boolean runImmediately, AbstractExecutableObject executable) {
            this.immediatelly = runImmediately;
            this.executable = executable;
        }

        /**
         * Compares pairwise in iteration order, so equal sets that iterate in a different order
         * count as different; a size mismatch returns false at once.
         */
        private boolean compareArguments(RunExecutableView view) {
            Set<IExecutableArgument> oldArguments = view.getExecutable(dboRunnable).getArguments();
            Set<IExecutableArgument> arguments = executable.getArguments();
            if (oldArguments.size() != arguments.size()) {
                return false;
            }

            Iterator<IExecutableArgument> oIt = oldArguments.iterator();
            Iterator<IExecutableArgument> it = arguments.iterator();
            while (oIt.hasNext() && it.hasNext()) {
                IExecutableArgument oitNext = oIt.next();
                IExecutableArgument itNext = it.next();
                if (!oitNext.equals(itNext)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void run() {
            if (executable != null) {
                RunExecutableView view = E4Services.getViewService().showRunView();
                if (shouldOpenInputParamterDialog(view)) {
                    Shell shell = Display.getDefault().getActiveShell();
                    SetExecutableInputParametersDialog dialog = new SetExecutableInputParametersDialog(shell, executable);
                    // If the dialog is cancelled, nothing is registered and the view keeps what it
                    // already had.
                    if (dialog.open() != Window.OK) {
                        return;
                    }
                    // Only the dialog path unregisters before registering; the direct path
                    // registers without unregistering.
                    view.unregister(executable);
                }
                view.registerExecutable(executable, immediatelly);
                view.setFocus();
            } else {
                // Reached only when a subclass passes null to run(executable, runImmediately); the
                // path through run(IProgressMonitor) already filters null out in
                // validateExecutable.
                String message = NLS.bind("No routines found for: {0} ", dboRunnable);
                log.warn(message);
                SheetMessageDialog.openWarning(Display.getDefault().getActiveShell(), "Executable warning", message);
            }
        }

        private boolean shouldOpenInputParamterDialog(RunExecutableView view) {
            boolean connectorsEquals = sameConnectors(executable.getConnector(), view.getActiveConnector());
            // When the view holds no executable for this object, the arguments count as unequal,
            // so a routine with input arguments prompts whenever setParameters is true.
            boolean argumentsEquals = view.getExecutable(dboRunnable) != null ? compareArguments(view) : false;
            // Example: with the same connector and setParameters false, no dialog opens; with a
            // different active connector, the dialog opens even if setParameters is false or the
            // routine has no inputs.
            if ((setParameters && executable.hasInputArguments() && !argumentsEquals) || !connectorsEquals) {
                return true;
            }
            return false;
        }

        private boolean sameConnectors(IConnector executableConnector, IConnector runRoutinesActiveConnector) {
            return executableConnector.equals(runRoutinesActiveConnector);
        }
    }

    protected final static Logger log = Logger.getLogger(PrepareExecutableDboJob.class);

    protected final IDboExecutable dboRunnable;
    protected final boolean runImmediately;
    private final boolean setParameters;

    /**
     * Defaults to running immediately with parameter prompting; of the two constructors, only this
     * one raises the priority to INTERACTIVE.
     */
    public PrepareExecutableDboJob(IDboExecutable dbo) {
        super("Preparing stored procedures to run...");
        setPriority(INTERACTIVE);
        dboRunnable = dbo;
        runImmediately = true;
        setParameters = true;
    }

    public PrepareExecutableDboJob(IDboExecutable dbo, boolean runImmediately, boolean setParameters) {
        super("Preparing stored procedures to run...");
        dboRunnable = dbo;
        this.runImmediately = runImmediately;
        this.setParameters = setParameters;
    }

    protected abstract AbstractExecutableObject prepareExecutable();

    /**
     * The post is asynchronous, so this returns before the view is updated.
     */
    protected void run(AbstractExecutableObject executable, boolean runImmediately) {
        E4Services.getUISynchronize().asyncExec(new RunRunnable(runImmediately, executable));
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // A null object cancels the job without calling prepareExecutable.
        if (dboRunnable == null) {
            return Status.CANCEL_STATUS;
        }
        AbstractExecutableObject executable = prepareExecutable();
        if (validateExecutable(executable)) {
            run(executable, runImmediately);
        }
        // OK is returned even when validation rejects the executable; the user learns of the
        // rejection from the warning dialog.
        return Status.OK_STATUS;
    }

    private boolean validateExecutable(AbstractExecutableObject executable) {
        if (executable == null) {
            return false;
        }
        // Only SqlExecutableObject instances get further checks; any other non-null executable
        // passes.
        if (executable instanceof SqlExecutableObject) {
            IDboExecutable executableDbo = executable.getExecutableDbo();
            if (executableDbo instanceof ICompilable && !((ICompilable) executableDbo).isValid()) {
                E4Services.getUISynchronize().asyncExec(
                        () -> SheetMessageDialog.openWarning(Display.getDefault().getActiveShell(),
                                "Run routine - invalid object",
                                "Object is invalid"));
                return false;
            }

            // Each argument type must carry the RunWithJDBCDriver extension; the first one that
            // lacks it triggers a single warning naming that type and rejects the executable.
            for (IExecutableArgument arg : executable.getArguments()) {
                if (!arg.getDbDataType().containsExtension(RunWithJDBCDriver.class)) {
                    E4Services.getUISynchronize().asyncExec(() -> SheetMessageDialog.openWarning(Display.getDefault().getActiveShell(),
                            "Run routine - unsupported argument", NLS.bind("Routine has unsupported argument: {0}", arg.getDbDataType().getName())));
                    return false;
                }
            }
        }
        return true;
    }
}

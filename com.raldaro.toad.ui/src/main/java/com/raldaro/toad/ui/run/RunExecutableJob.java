/*
 * Runs queued executables one at a time as a single Eclipse job. Callers add an executable with
 * addToRun and schedule the shared instance. Each run call takes one executable from the queue and
 * checks that its database object still exists. It then either schedules a prepare job, when the
 * executable was modified, or runs it under the progress monitor. Failures are recorded on the
 * executable as errors rather than returned as job status, so run returns OK on every path. A
 * start event and a finish event with elapsed time share a random execution id on the event
 * broker, and the job reschedules itself while the queue still holds work.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ExecutionRoutineFinishEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ExecutionRoutineStartEventBuilder;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class RunExecutableJob extends Job {

    /**
     * The message joins the object's type name, scope name and name; for example, with scope HR
     * and name PAY it reads "<type> HR.PAY doesn't exist".
     */
    private static class ExecutableNotFoundException extends Exception {
        private static final long serialVersionUID = 4372067237659570544L;

        ExecutableNotFoundException(IDboExecutable executableDbo) {
            super(NLS.bind("{0} {1}.{2} doesn't exist",
                    new Object[] { executableDbo.getType().getName(), executableDbo.getScopeName(),
                            executableDbo.getName() }));
        }
    }

    /**
     * A single shared job instance; Eclipse never runs one Job instance concurrently with itself,
     * so executables queued here run one after another.
     */
    private static final RunExecutableJob instance = new RunExecutableJob();

    public static RunExecutableJob getInstance() {
        return instance;
    }

    /**
     * Unbounded FIFO written by addToRun on the calling thread and drained by run on the job
     * thread.
     */
    private final BlockingQueue<AbstractExecutableObject> queue = new LinkedBlockingQueue<AbstractExecutableObject>();

    private RunExecutableJob() {
        super("Run routines...");
        setPriority(Job.INTERACTIVE);
    }

    public void addToRun(AbstractExecutableObject executable) {
        // An executable already waiting is not queued twice; contains compares with equals.
        if (executable == null || queue.contains(executable)) {
            return;
        }

        // Checked when the executable is queued, not when it runs; opening the error dialog
        // requires this call to be made on the UI thread.
        if (!executable.getConnector().isLoggedOn()) {
            SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Not Connected",
                    NLS.bind("Connection {0} is not connected.\nPlease connect first to run the routine.",
                            executable.getConnector().getDisplayName()));
            return;
        }

        queue.add(executable);
    }

    /**
     * An empty Optional from find throws, and run turns that into an execution error recorded on
     * the executable.
     */
    private void checkIfExecutableExist(IDboExecutable executableDbo) throws ExecutableNotFoundException {
        executableDbo.getConnector()
                .getModelFinder()
                .find(ModelDefinitionFactory.create(executableDbo), true)
                .orElseThrow(() -> new ExecutableNotFoundException(executableDbo));
    }

    private void publishRoutineExecutionFinishEvent(String executionId, boolean successful, long executionStartTime) {
        ExecutionRoutineFinishEventBuilder builder = new ExecutionRoutineFinishEventBuilder();
        builder.executionId(executionId);
        builder.successful(successful);
        // Elapsed time counts from the timestamp taken at the top of run, so it includes the
        // existence check as well as the execution.
        builder.time(System.currentTimeMillis() - executionStartTime);

        EventBroker.getInstance().post(builder.build());
    }

    private void publishRoutineExecutionStartEvent(AbstractExecutableObject executable, String executionId) {
        // The cast requires the connector to be an AbstractConnector; any other implementation
        // throws ClassCastException here.
        String connectionId = ((AbstractConnector) executable.getConnector()).getUUID().toString();
        String routineType = executable.getType().getDisplayName().toUpperCase();

        ExecutionRoutineStartEventBuilder builder = new ExecutionRoutineStartEventBuilder();
        builder.executionId(executionId);
        builder.connectionId(connectionId);
        builder.routineType(routineType);

        EventBroker.getInstance().post(builder.build());
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        AbstractExecutableObject executable = null;
        boolean successful = true;
        long executionStartTime = System.currentTimeMillis();
        String executionId = UUID.randomUUID().toString();
        
        try {
            // An empty queue ends the job at once, before take() could block the job thread.
            if (queue.isEmpty()) {
                return Status.OK_STATUS;
            }

            executable = queue.take();
            
            if (executable != null) {
                IDboExecutable executableDbo = executable.getExecutableDbo();

                checkIfExecutableExist(executableDbo);

                // A modified executable is not run in this pass; the prepare job is scheduled
                // instead, and the finally block still calls executionFinished and posts a finish
                // event marked successful.
                if (executable.isModified()) {
                    UIRegistry.createPrepareExecutableDboJob(executableDbo, true, true).schedule();
                    return Status.OK_STATUS;
                }

                publishRoutineExecutionStartEvent(executable, executionId);

                executable.executionStarted();
                monitor.beginTask(NLS.bind("Running routine: {0}", Str.shortenText(executable.getName(), 20)), 0);

                executable.getExecuteRunnable().run(monitor);
            }
        } catch (Exception ee) {
            Throwable e = ee;
            // Unwraps reflection wrappers so the recorded message comes from the real failure.
            if (e instanceof InvocationTargetException) {
                e = e.getCause();
            }

            if (executable != null) {
                // One specific SQL error text is swapped for a message about unsupported function
                // parameters; every other failure keeps its own message.
                if (e instanceof SQLException && e.getMessage().contains("No function matches the given name and argument types")) {
                    executable.addError("Routine execution error: One of the functions parameters is unsupported.", e);
                } else {
                    executable.addError(NLS.bind("Routine Execution Error: {0}", e.getMessage()), e);
                }
            }
            
            successful = false;
        } finally {
            if (executable != null) {
                executable.executionFinished();
                publishRoutineExecutionFinishEvent(executionId, successful, executionStartTime);
            }

            // Each run handles one executable, so the job schedules itself again until the queue
            // is drained.
            if (!queue.isEmpty()) {
                schedule();
            }
        }
        return Status.OK_STATUS;
    }
}

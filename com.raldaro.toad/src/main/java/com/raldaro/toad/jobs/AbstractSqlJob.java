/*
 * Runs a batch of commands on database objects as a background Eclipse job. The job hands the work
 * to an IJobRunnable, which must be set with setRunnable before the job runs. run asks that
 * runnable for its connector and passes the connector's executor pool in. JobRunnable runs one
 * command per object in list order and stops at the first execution exception or on cancel, then
 * calls finish.
 */
package com.raldaro.toad.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Abstract SQL job.
 */
public abstract class AbstractSqlJob extends Job {

    private IJobRunnable runnable;

    public interface IJobRunnable {

        IConnector getConnector();

        void run(IExecutorPool executorPool, IProgressMonitor monitor);
    }

    /**
     * Subclasses supply each object's command through getCommand, and may override refresh,
     * showResult and finish to change what happens after each command and after the loop.
     */
    public static abstract class JobRunnable<M extends IDbo> implements IJobRunnable {

        protected final List<? extends M> dbos;

        private final String taskName;

        private final String taskSubName;

        protected ILogSource logSource;

        /**
         * taskSubName is a MessageFormat pattern that receives the object's name as argument {0};
         * taskName labels the whole task.
         */
        public JobRunnable(List<? extends M> dbos, String taskName, String taskSubName, ILogSource logSource) {
            this.dbos = dbos;
            this.taskName = taskName;
            this.taskSubName = taskSubName;
            this.logSource = logSource;
        }
        
        protected void showResult(IDbo dbo) {
            // Only compilable objects get a status message here; other objects are passed over
            // without one.
            if (dbo instanceof ICompilable) {
                if (((ICompilable) dbo).hasErrors(true).getResult()) {
                    showStatusMessage(dbo.getName() + " was compiled with errors");
                } else {
                    showStatusMessage(dbo.getName() + " was successfully compiled");
                }
            }
        }
        
        protected void finish() {
            // do nothing by default
        }

        protected abstract IExecutable getCommand(M dbo);

        @Override
        public final IConnector getConnector() {
            // Uses the first object's connector for the whole batch, so the list must not be
            // empty, or get(0) throws.
            return getDbos().get(0).getConnector();
        }
        
        protected void refresh(M dbo) {
            dbo.refresh();
        }

        @Override
        public void run(IExecutorPool executorPool, IProgressMonitor monitor) {
            // Total work equals the object count, and each completed object adds one, so stopping
            // at an error leaves the monitor short of its total.
            monitor.beginTask(taskName, getDbos().size());
            for (M dbo : getDbos()) {
                monitor.setTaskName(MessageFormat.format(taskSubName, dbo.getName()));
                IExecutable command = getCommand(dbo);
                command.setLogLevel(IExecutable.LogLevel.USER);
                // This listener only posts a status message; whether the loop stops is decided by
                // the result returned from executeInUIE below.
                command.addSqlExecutionListener(new SqlExecutionAdapter() {
                    /**
                     * @see com.raldaro.toad.execution.executor.SqlExecutionAdapter#onExecutionException(com.raldaro.toad.execution.CommandExecutionEvent)
                     */
                    @Override
                    public void onExecutionException(CommandExecutionEvent event) {
                        showStatusMessage("Error encountered.");
                    }
                });
                // On an exception this object is not refreshed, its step is not counted and no
                // later objects run; finish is still called after the loop.
                if (executorPool.executeInUIE(command, logSource, ExecutorOperationPriority.STATEMENT_EXECUTION).hasExecutionException()) {
                    break;
                }
                refresh(dbo);
                monitor.worked(1);
                showResult(dbo);
                // Cancellation is checked only after an object's command has completed, so the
                // current command is never cut short by it.
                if (monitor.isCanceled()) {
                    break;
                }
            }
            finish();
        }
        
        protected void showStatusMessage(String message) {
            StatusMessageService.getInstance()
                    .showMessage(new StatusMessageEvent(StatusMessageEventType.INFO, message));
        }
        
        protected List<? extends M> getDbos() {
            return this.dbos;
        }
    }

    protected AbstractSqlJob(String name) {
        super(name);
    }

    public IJobRunnable getRunnable() {
        return runnable;
    }

    @Override
    public IStatus run(IProgressMonitor monitor) {
        // Throws a NullPointerException if setRunnable was never called.
        IJobRunnable runnable = getRunnable();
        IConnector cn = runnable.getConnector();
        runnable.run(cn.getExecutorPool(), monitor);
        // Returns OK even when a command failed or the monitor was canceled; errors surface only
        // through the status messages.
        return Status.OK_STATUS;
    }

    public void setRunnable(IJobRunnable runnable) {
        this.runnable = runnable;
    }
}

/*
 * Tracks the auto-commit setting of an SQL connector in the connector's "autoCommit" property,
 * which counts as enabled when unset. A request for a different value schedules a background job.
 * The job applies the value to the executor pool, and only after that succeeds does it store the
 * property and notify listeners of the AUTOCOMMIT change. Until the job finishes, isEnabled still
 * reports the old value.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * AutoCommit state object is set only for SQL connectors
 *
 */
class SqlAutoCommitState implements IAutoCommitState {
    private static final String DEFAULT = "true";
    private final AbstractSqlConnector cn;

    private class ChangeAutocommitJob extends Job {
        private final boolean enabled;

        private ChangeAutocommitJob(boolean enabled) {
            super("Change AutoCommit");
            this.enabled = enabled;
            // Interactive priority makes the job run ahead of longer background jobs.
            setPriority(Job.INTERACTIVE);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            monitor.beginTask(NLS.bind("Connection: {0}", cn.getName()), IProgressMonitor.UNKNOWN);
            // With no executor pool the job cancels and the property keeps its old value.
            if (cn.getExecutorPool() != null) {
                try {
                    cn.getExecutorPool().setAutocommit(enabled);
                } catch (ExecutionException errEx) {
                    Logger.getLogger(getClass()).error(errEx);
                    // When the pool rejects the change, the error is logged and the stored
                    // property keeps its old value.
                    return Status.CANCEL_STATUS;
                }
                cn.getProperties().setProperty("autoCommit", String.valueOf(enabled));
                cn.modelPropertyChanged(AbstractConnector.IConnectionProperties.AUTOCOMMIT);
                return Status.OK_STATUS;
            } else {
                return Status.CANCEL_STATUS;
            }
        }
    }

    SqlAutoCommitState(AbstractSqlConnector cn) {
        this.cn = cn;
    }

    @Override
    public void change() {
        set(!isEnabled());
    }

    @Override
    public boolean isEnabled() {
        // Only the text "true", in any case, counts as enabled. Any other stored value means
        // disabled.
        return Boolean.parseBoolean(cn.getProperties().getProperty("autoCommit", DEFAULT));
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void set(boolean enabled) {
        if (enabled == isEnabled()) {
            return;
        }
        // Returns at once. The change takes effect asynchronously when the job runs.
        new ChangeAutocommitJob(enabled).schedule();
    }

}

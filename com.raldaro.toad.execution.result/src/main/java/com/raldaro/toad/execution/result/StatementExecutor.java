/*
 * Runs a full-table select for a queryable off the caller's thread and reports the result to
 * registered listeners. runInBackground queues a task on the queryable connector's background
 * runner. That task hands the statement to the connector's executor pool and, once execute
 * returns, passes the queryable and its execution result to each listener added through
 * addListener.
 */
package com.raldaro.toad.execution.result;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.threadpool.IPrioritizedThreadPool;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.result.api.IStatementExecutor;
import com.raldaro.toad.execution.result.api.IStatementExecutorListener;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Basic implementation of all IStatementExecutor methods
 * 
 *
 */
public class StatementExecutor implements IStatementExecutor {
    
    /**
     * The %s is filled with the queryable's script name, so a name of X gives "select * from X".
     */
    private static final String SELECT_COMMAND = "select * from %s"; //$NON-NLS-1$
    
    /**
     * A synchronized list, since background tasks read it while callers may add or remove
     * listeners.
     */
    private final List<IStatementExecutorListener> listeners = Collections.synchronizedList(new ArrayList<IStatementExecutorListener>());

    public void runInBackground(final IQueryable queryable) {
        final IExecutable executable = new Executable(String.format(SELECT_COMMAND, queryable.getScriptName(true)));
        final IPrioritizedThreadPool runner = queryable.getConnector().getBackgroundRunner();
        // The task is queued at critical priority on the runner, and the statement then runs in
        // the executor pool with data-fetch priority. This method therefore returns before any
        // result exists.
        runner.queue(new PrioritizedRunnable("Foreign Key referenced table script execution", Priority.CRITICAL) { //$NON-NLS-1$
            
            @Override
            public void run() {
                IExecutionResult executionResult = queryable.getConnector().getExecutorPool().execute(executable, ExecutorOperationPriority.DATA_FETCH);
                StatementExecutor.this.notifyListeners(queryable, executionResult);
            }

        });
    }

    private void notifyListeners(IQueryable queryable, IExecutionResult executionResult) {
        for (IStatementExecutorListener listener : listeners) {
            listener.executionFinished(queryable, executionResult);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(IStatementExecutorListener listener) {
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(IStatementExecutorListener listener) {
        listeners.remove(listener);
    }

}

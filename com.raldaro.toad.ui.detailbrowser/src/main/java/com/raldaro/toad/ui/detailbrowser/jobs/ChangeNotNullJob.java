/*
 * Runs a given script that changes a column's NOT NULL setting as a background SQL job, guarded by
 * a data check. The job hands its single column to ChangeNotNullRunnable. If the column is
 * currently nullable, run first queries for rows where the column is null; when any exist, it
 * shows an error on the UI thread and skips the script. Otherwise the inherited run executes the
 * command from getCommand, and finish then refreshes the column's owner.
 */
package com.raldaro.toad.ui.detailbrowser.jobs;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.jobs.AbstractSqlJob;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class ChangeNotNullJob extends AbstractSqlJob {
    public ChangeNotNullJob(final ISqlColumn column, final String script, final ILogSource logSource) {
        super(NLS.bind("Changing NOT NULL for column {0}", column.getName()));

        // The runnable works on a list of objects, so the single column is wrapped in a
        // one-element list.
        List<ISqlColumn> columns = new ArrayList<>();
        columns.add(column);

        setRunnable(new ChangeNotNullRunnable(NLS.bind("Changing NOT NULL for column {0}", column.getName()), columns, column, script, logSource));
    }

    static final class ChangeNotNullRunnable extends AbstractSqlJob.JobRunnable<ISqlColumn> {
        private static final String NOT_NULL_CHECK_SCRIPT = "SELECT %s FROM %s WHERE %s IS NULL";
        private final ISqlColumn column;
        private final String script;

        ChangeNotNullRunnable(String jobName, List<ISqlColumn> dbos, ISqlColumn table, String script, ILogSource logSource) {
            super(dbos, jobName, "", logSource);

            this.column = table;
            this.script = script;
        }

        @Override
        protected void finish() {
            super.finish();

            // The owner is refreshed after the inherited finish so that it picks up the changed
            // column definition.
            OwnerableHelper.refreshOwner(column);
        }

        @Override
        @SneakyThrows
        public void run(final IExecutorPool executorPool, final IProgressMonitor monitor) {
            monitor.beginTask("Checking NULL values", 1);

            boolean proceed = true;
            // A column that is not nullable skips the check and goes straight to the script.
            if (column.isNullable()) {
                // Built from the column's script name and its owner's script name; for column A
                // owned by T the query reads SELECT A FROM T WHERE A IS NULL.
                try (IDataset ds = executorPool.fetch(new Executable(String.format(NOT_NULL_CHECK_SCRIPT
                        , column.getScriptName(false)
                        , column.getTextHelper().makeScriptName(column.getOwner())
                        , column.getScriptName(false))), ExecutorOperationPriority.STATEMENT_EXECUTION)) {

                    // One returned row is enough to refuse the change; asyncExec queues the dialog
                    // on the UI thread without making the job wait for it.
                    if (ds.next()) {
                        E4Services.getUISynchronize().asyncExec(() -> {
                            SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Cannot set NOT NULL",
                                    NLS.bind("Cannot set column {0} to NOT NULL - null values found.", column.getName()));
                        });

                        proceed = false;
                    }

                    monitor.worked(1);
                }
            }

            if (proceed) {
                super.run(executorPool, monitor);
            }
        }

        @Override
        protected Executable getCommand(final ISqlColumn constraint) {
            // Every element gets the script passed to the constructor, unchanged.
            return new Executable(script);
        }
    }
}

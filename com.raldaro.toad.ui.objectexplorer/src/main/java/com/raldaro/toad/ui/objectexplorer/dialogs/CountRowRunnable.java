/*
 * Runs a database object's count-rows command through the executor pool and keeps the first cell
 * of the first result row as text. Callers read the result through getRowCount after the run has
 * finished. CountRowsDialog creates one runnable per dialog, passes it to its progress run, and
 * then reads the count.
 */
package com.raldaro.toad.ui.objectexplorer.dialogs;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.IQueryable;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class CountRowRunnable implements IRunnableWithProgress {
    private final IQueryable dbo;
    final IExecutorPool executorPool;
    /**
     * Stays empty until run reads a row, so it is also empty when the result has no rows or the
     * command fails.
     */
    private Optional<String> rowCount = Optional.empty();

    public static CountRowRunnable create(IExecutorPool executorPool, IQueryable dbo){
        return new CountRowRunnable(executorPool, dbo);
    }
    private CountRowRunnable(IExecutorPool executorPool, IQueryable dbo) {
        this.dbo=dbo;
        this.executorPool = executorPool;
    }

    @Override
    @SneakyThrows
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The try-with-resources closes the dataset even if reading fails, and only the first row
        // is read.
        try (IDataset ds = this.executorPool.fetchInUIE(dbo.getCountRowsCommand(), ExecutorOperationPriority.STATEMENT_EXECUTION)) {
            if (ds.next()) {
                this.rowCount = Optional.of(ds.get(0,0).toString());
            }
        }
    }

    public Optional<String> getRowCount() {
        return rowCount;
    }
}

/*
 * Re-reads a single row: the command is fetched as a dataset at data-fetch priority, checked to
 * contain exactly one row, and its values are mapped onto the given cells by column position. The
 * dataset is closed in every case once processing ends.
 */
package com.raldaro.toad.execution.result.modifier.command.executor;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadRowCommandExecutor {
    private final DatabaseModifierCommand command;
    private final IExecutorPool executorPool;
    /**
     * Must be in the same order as the query's columns and hold at least as many entries, because
     * fetchRow pairs them by index.
     */
    private final List<IDataModelCell> tableColumnsCells;

    public ReadRowCommandExecutor(DatabaseModifierCommand command, IExecutorPool executorPool, List<IDataModelCell> tableColumnsCells) {
        this.command = command;
        this.executorPool = executorPool;
        this.tableColumnsCells = tableColumnsCells;
    }

    public Map<IDataModelCell, Object> execute() throws ExecutionException {
        IExecutable cmd = command.getExecutable();
        cmd.setLogLevel(IExecutable.LogLevel.USER);
        return processResults(executorPool.fetchInUIE(cmd, ExecutorOperationPriority.DATA_FETCH));
    }

    /**
     * The finally block closes the dataset even when the row-count check throws.
     */
    Map<IDataModelCell, Object> processResults(final IDataset resultDataset) throws ExecutionException {
        try {
            checkResultCorrectness(resultDataset);
            return fetchRow(resultDataset);
        } finally {
            resultDataset.close();
        }
    }

    /**
     * Zero rows and more than one row are both failures, so the caller receives exactly one
     * matching record or an exception.
     */
    void checkResultCorrectness(final IDataset resultDataset) throws ExecutionException {
        if (resultDataset.getRowCount() > 1) {
            throw new ExecutionException("Refresh failed. There are more records with same values.");
        }
        if (resultDataset.getRowCount() < 1) {
            throw new ExecutionException("Refresh failed. Record not found.");
        }
    }

    /**
     * Example: with three columns, column 0 goes to tableColumnsCells.get(0) and so on up to index
     * 2. A null value is stored as is in the HashMap.
     */
    Map<IDataModelCell, Object> fetchRow(final IDataset resultDataset) {
        Map<IDataModelCell, Object> fetchedValues = new HashMap<>();
        resultDataset.next();
        for (int i = 0; i < resultDataset.getColumnCount(); i++) {
            fetchedValues.put(tableColumnsCells.get(i), resultDataset.get(i));
        }

        return fetchedValues;
    }
}

/*
 * Runs data-changing commands for edited result rows. Each execute method asks the command factory
 * for a DatabaseModifierCommand and runs it through a DMLCommandExecutor, or through a
 * ReadRowCommandExecutor for refresh, using the shared executor pool and log source. All four
 * setters must be called before any execute method, because the fields start null and are read
 * without checks. Builder failures are rethrown as ExecutionException, so callers handle one
 * checked exception type. Inserting is left to subclasses, since executeInsertCommand is not
 * implemented here.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderException;
import com.raldaro.toad.execution.result.modifier.command.executor.DMLCommandExecutor;
import com.raldaro.toad.execution.result.modifier.command.executor.ReadRowCommandExecutor;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.model.log.ILogSource;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class AbstractCommandExecutor implements ICommandExecutor {

    /**
     * Set through the setters rather than a constructor. Subclasses reach these through the
     * protected getters.
     */
    private IExecutorPool executorPool;
    private Supplier<ILogSource> logSource;
    private IStatementAnalyzerResult statementAnalyzerResult;
    private ICommandFactory commandFactory;

    @Override
    public void setExecutorPool(IExecutorPool executorPool) {
        this.executorPool = executorPool;
    }

    @Override
    public void setLogSource(Supplier<ILogSource> logSource) {
        this.logSource = logSource;
    }

    @Override
    public void setStatementAnalyzerResult(IStatementAnalyzerResult statementAnalyzerResult) {
        this.statementAnalyzerResult = statementAnalyzerResult;
    }

    @Override
    public void setCommandFactory(ICommandFactory commandFactory) {
        this.commandFactory = commandFactory;
    }

    @Override
    public IRowIdentifier executeUpdateCommand(IModifierRow modifierRow)
            throws ExecutionException {
        try {
            DatabaseModifierCommand command = commandFactory.createUpdateCommand(modifierRow);
            new DMLCommandExecutor(command, executorPool, logSource).execute();
            // Update never yields a database row id. A later refresh given this value therefore
            // falls back to the row identification columns in DataModelBuilderColumnMapper.
            return IRowIdentifier.EMPTY_IMPLEMENTATION;
        } catch (BuilderException e) {
            throw new ExecutionException(e);
        }
    }

    @Override
    public void executeDeleteCommand(IModifierRow modifierRow) throws ExecutionException {
        try {
            DatabaseModifierCommand command = commandFactory.createDeleteCommand(modifierRow);
            new DMLCommandExecutor(command, executorPool, logSource).execute();
        } catch (BuilderException e) {
            throw new ExecutionException(e);
        }
    }

    @Override
    public void executeCommitCommand() throws ExecutionException {
        try {
            // Commit and rollback take no row, so the factory builds them without any table data.
            DatabaseModifierCommand command = commandFactory.createCommitCommand();
            new DMLCommandExecutor(command, executorPool, logSource).execute();
        } catch (BuilderException e) {
            throw new ExecutionException(e);
        }
    }

    @Override
    public void executeRollbackCommand() throws ExecutionException {
        try {
            DatabaseModifierCommand command = commandFactory.createRollbackCommand();
            new DMLCommandExecutor(command, executorPool, logSource).execute();
        } catch (BuilderException e) {
            throw new ExecutionException(e);
        }
    }

    @Override
    public Map<IDataModelCell, Object> executeRefreshCommand(IModifierRow modifierRow, IRowIdentifier rowIdentifier)
            throws ExecutionException {
        try {
            DatabaseModifierCommand command = commandFactory.createRefreshCommand(modifierRow, rowIdentifier);
            // Unlike the DML commands, refresh reads a row back and returns values keyed by cell.
            // It receives the table's column cells built below.
            return new ReadRowCommandExecutor(command, executorPool, createListOfTableColmnsCells(modifierRow)).execute();
        } catch (BuilderException e) {
            throw new ExecutionException(e);
        }
    }

    // Cells of the row that belong to the edited table's columns, in table column order
    private List<IDataModelCell> createListOfTableColmnsCells(IModifierRow modifierRow) {
        // Each table column is turned into its index in the analysed statement. For example, if
        // getColumnIndex gives 1 for the first table column and 0 for the second, the result holds
        // cell 1 and then cell 0.
        List<Integer> indexes = getStatementAnalyzerResult().getTableColumns().stream().map(c -> getStatementAnalyzerResult().getColumnIndex(c)).collect(Collectors.toList());
        return indexes.stream().map(index -> modifierRow.getDataModelRow().getCell(index)).collect(Collectors.toList());
    }

    /**
     * These expose the injected collaborators to subclasses and return null until the matching
     * setter has run.
     */
    protected IStatementAnalyzerResult getStatementAnalyzerResult() {
        return statementAnalyzerResult;
    }

    protected IExecutorPool getExecutorPool() {
        return executorPool;
    }

    protected ICommandFactory getCommandFactory() {
        return commandFactory;
    }

    protected Supplier<ILogSource> getLogSource() {
        return logSource;
    }

}

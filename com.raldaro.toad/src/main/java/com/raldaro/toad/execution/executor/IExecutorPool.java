/*
 * Declares the contract for running executables, singly or as lists, with an optional log source,
 * catalog or "InUIE" variant, and for getting their output as datasets, metadata datasets, raw
 * ResultSets or per-command metadata maps. It also covers logon, reconnection, autocommit and
 * container selection. The DISCONNECTED constant implements every member without a database:
 * execute calls return results carrying a CommandExecutionException that wraps
 * NoConnectionException, fetches return empty datasets, MetadataDataset.EMPTY or null, and setters
 * do nothing. Two default fetchMetadata overloads supply ProgressWatcher.NULL_PROGRESS_WATCHER and
 * turn an InterruptedException into MetadataDataset.EMPTY.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.NoConnectionException;
import com.raldaro.toad.exception.DatasetException;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.dataset.AbstractDataset;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Executor for SQLCommands and PLSQLCommands.
 */
public interface IExecutorPool {

    /**
     * Disconnected executor adapted to the IExecutorPool interface. Returns empty or failed results instead of
     * executing anything.
     */
    IExecutorPool DISCONNECTED = new IExecutorPool() {
        @Override
        public void suspend() {}

        // Like the other configuration and connection calls in this pool, this does nothing and
        // throws nothing, though the signature allows an ExecutionException.
        @Override
        public void setAutocommit(boolean autoCommit) throws ExecutionException {}

        @Override
        public void setActiveContainersSelectedByUsersInAllExecutors(List<IDboContainer> container) {}

        @Override
        public void reconnectExecutors(IExecutor sqlExecutor) throws ExecutionException {}

        @Override
        public void reconnectAllExecutors() throws ExecutionException {}

        @Override
        public void logon(boolean test) throws ExecutionException, NoDriverFoundException {}

        @Override
        public boolean isLoggedOn() {
            // Reporting false lets callers that check the logon state treat this pool as
            // disconnected.
            return false;
        }

        @Override
        public String getDefaultContainer() {
            // An empty string rather than null, so callers can use the name without a null check.
            return "";
        }

        @Override
        public IConnector getConnector() {
            // A shared EmptyConnector instance stands in for a real connector, so getConnector
            // never returns null here.
            return EmptyConnector.getInstance();
        }

        @Override
        public ResultSet fetchResultSet(IExecutable cmd, ExecutorOperationPriority priority) {
            // Callers of this pool must null-check the returned ResultSet.
            return null;
        }

        @Override
        public MetadataDataset fetchMetadata(IExecutable cmd, ProgressWatcher progressWatcher)
                throws InterruptedException {
            // As a side effect, the command gets a failed result holding NoConnectionException, so
            // code reading cmd.getResult() sees why nothing was fetched; the shared EMPTY dataset
            // is then returned.
            NoConnectionResultGenerators.generateNoConnectionResult(cmd);
            return MetadataDataset.EMPTY;
        }

        @Override
        public MetadataDataset fetchMetadata(IExecutable cmd, ExecutorOperationPriority priority,
                ProgressWatcher progressWatcher) throws InterruptedException {
            NoConnectionResultGenerators.generateNoConnectionResult(cmd);
            return MetadataDataset.EMPTY;
        }

        @Override
        public IDataset fetch(IExecutable cmd, ExecutorOperationPriority priority) {
            // update and fetch are empty overrides, so calling fetch on this dataset adds no rows
            // and never throws.
            return new AbstractDataset(EmptyConnector.getInstance()) {
                @Override
                public void update(IExecutable resultCommand) {

                }

                @Override
                public void fetch(boolean isFetchLimitEnabled, IProgressMonitor monitor) throws DatasetException {

                }
            };
        }

        @Override
        public void executeInAllExecutors(Executable cmd) {}

        @Override
        public void executeInAllExecutors(IExecutable cmd, ILogSource source) {}

        // The list-based void forms attach no result to any command, unlike fetchMetadata, which
        // does.
        @Override
        public void execute(List<IExecutable> commands, ILogSource logSource, ExecutorOperationPriority priority) {}

        @Override
        public void execute(List<IExecutable> commands, ExecutorOperationPriority priority) {}

        @Override
        public IExecutionResult execute(IExecutable command, ExecutorOperationPriority priority) {
            // The failed result is only returned: unlike fetchMetadata, it is not stored on the
            // command, so the command's own result stays unchanged.
            IExecutionResult result = new ExecutionResult();
            result.setException(new CommandExecutionException(new NoConnectionException(), command));
            return result;
        }

        @Override
        public IExecutionResult execute(IExecutable command, ILogSource logSource, ExecutorOperationPriority priority) {
            IExecutionResult result = new ExecutionResult();
            result.setException(new CommandExecutionException(new NoConnectionException(), command));
            return result;
        }

        @Override
        public IExecutionResult executeWithCatalog(String catalogName, IExecutable command, ILogSource logSource,
                ExecutorOperationPriority priority) {
            IExecutionResult result = new ExecutionResult();
            result.setException(new CommandExecutionException(new NoConnectionException(), command));
            return result;
        }

        @Override
        public boolean executeWithCatalog(String catalogName, List<IExecutable> commands, ILogSource logSource,
                ExecutorOperationPriority priority) {
            // false is the batch's only signal that nothing ran, since no command in the list gets
            // a result.
            return false;
        }

        @Override
        public void setActiveContainersSelectedByUsersInExecutor(List<String> containerNames, IExecutor executor)
                throws ExecutionException {}

        @Override
        public IExecutionResult executeInUIE(IExecutable cmd, ExecutorOperationPriority priority) {
            // The InUIE variants behave exactly like their plain counterparts in this pool.
            IExecutionResult result = new ExecutionResult();
            result.setException(new CommandExecutionException(new NoConnectionException(), cmd));
            return result;
        }

        @Override
        public void executeInUIE(List<IExecutable> commandAsList, ILogSource logSource,
                ExecutorOperationPriority priority) {}

        @Override
        public IExecutionResult executeInUIE(IExecutable command, ILogSource logSource,
                ExecutorOperationPriority priority) {
            IExecutionResult result = new ExecutionResult();
            result.setException(new CommandExecutionException(new NoConnectionException(), command));
            return result;
        }

        @Override
        public void executeInUIE(List<IExecutable> commands, ExecutorOperationPriority priority) {}

        @Override
        public IDataset fetchInUIE(IExecutable cmd, ExecutorOperationPriority priority) {
            return new AbstractDataset(EmptyConnector.getInstance()) {
                @Override
                public void update(IExecutable resultCommand) {

                }

                @Override
                public void fetch(boolean isFetchLimitEnabled, IProgressMonitor monitor) throws DatasetException {

                }
            };
        }

        @Override
        public MetadataDataset fetchMetadataInUIE(IExecutable cmd, ExecutorOperationPriority priority,
                ProgressWatcher progressWatcher) throws InterruptedException {
            NoConnectionResultGenerators.generateNoConnectionResult(cmd);
            return MetadataDataset.EMPTY;
        }

        @Override
        public MetadataDataset fetchMetadataInUIE(IExecutable cmd, ProgressWatcher progressWatcher)
                throws InterruptedException {
            NoConnectionResultGenerators.generateNoConnectionResult(cmd);
            return MetadataDataset.EMPTY;
        }

        @Override
        public ResultSet fetchResultSetInUIE(IExecutable cmd, ExecutorOperationPriority priority) {
            return null;
        }

        @Override
        public IDataset createNewDataset(IExecutionResult result) {
            // The given result is ignored; the dataset is built on the empty connector, with no-op
            // update and fetch.
            return new AbstractDataset(EmptyConnector.getInstance()) {
                @Override
                public void update(IExecutable resultCommand) {

                }

                @Override
                public void fetch(boolean isFetchLimitEnabled, IProgressMonitor monitor) throws DatasetException {

                }
            };
        }

        @Override
        public Object executeFunctionUsingDefaultConnection(Function<Connection, Object> function) throws Exception {
            // The function is never called, so callers get null rather than the value their
            // function would produce.
            return null;
        }

        @Override
        public Map<IExecutable, MetadataDataset> fetchMetadata(List<IExecutable> commands, ILogSource logSource,
                ExecutorOperationPriority priority, ProgressWatcher progressWatcher) throws InterruptedException {
            // Each command first gets a failed no-connection result, then maps to
            // MetadataDataset.EMPTY; Collectors.toMap has no merge function, so a list holding
            // equal commands twice throws IllegalStateException, and a null list throws
            // NullPointerException.
            return NoConnectionResultGenerators.generateNoConnectionResults(commands);
        }

        @Override
        public Map<IExecutable, MetadataDataset> fetchMetadataInUIE(List<IExecutable> commands, ILogSource logSource,
                ExecutorOperationPriority priority, ProgressWatcher progressWatcher) throws InterruptedException {
            return NoConnectionResultGenerators.generateNoConnectionResults(commands);
        }

        @Override
        public Map<IExecutable, MetadataDataset> fetchMetadata(List<IExecutable> commands, ILogSource logSource,
                ExecutorOperationPriority priority) {
            return NoConnectionResultGenerators.generateNoConnectionResults(commands);
        }
    };

    void suspend();

    /**
     * Run the logon for the Executor.
     */
    void logon(boolean editConnection) throws ExecutionException, NoDriverFoundException;

    /**
     * The disconnected pool ignores the executor argument.
     */
    void reconnectExecutors(IExecutor exceptedExecutor) throws ExecutionException;

    void reconnectAllExecutors() throws ExecutionException;

    void setAutocommit(boolean aValue) throws ExecutionException;

    void setActiveContainersSelectedByUsersInAllExecutors(final List<IDboContainer> catalogList);

    /**
     * In the disconnected pool, failure comes back through the returned result's exception rather
     * than being thrown.
     */
    IExecutionResult execute(IExecutable cmd, ExecutorOperationPriority priority);

    IExecutionResult execute(IExecutable cmd, ILogSource logSource, ExecutorOperationPriority priority);

    IExecutionResult executeWithCatalog(String catalogName, IExecutable cmd, ILogSource logSource,
            ExecutorOperationPriority priority);

    /**
     * Unlike the single-command form, this returns only a boolean, and the disconnected pool
     * returns false.
     */
    boolean executeWithCatalog(String catalogName, List<IExecutable> cmds, ILogSource logSource,
            ExecutorOperationPriority priority);

    /**
     * Run commands in sequence.
     */
    void execute(List<IExecutable> cmds, ExecutorOperationPriority priority);

    boolean isLoggedOn();

    void executeInAllExecutors(Executable cmd);

    MetadataDataset fetchMetadata(final IExecutable cmd, final ExecutorOperationPriority priority,
            final ProgressWatcher progressWatcher) throws InterruptedException;

    /**
     * May return null, as the disconnected pool does.
     */
    ResultSet fetchResultSet(final IExecutable cmd, final ExecutorOperationPriority priority);

    /**
     * Run commands in sequence.
     */
    void execute(List<IExecutable> cmds, ILogSource logSource, ExecutorOperationPriority priority);

    IDataset fetch(final IExecutable cmd, final ExecutorOperationPriority priority);

    IConnector getConnector();

    /**
     * @return active default container
     */
    String getDefaultContainer();

    /**
     * The disconnected pool ignores both arguments and records no result on the command.
     */
    void executeInAllExecutors(IExecutable cmd, ILogSource logSource);

    void setActiveContainersSelectedByUsersInExecutor(final List<String> activeContainersNames,
            final IExecutor exceptedExecutor) throws ExecutionException;

    /**
     * This is the overload the one-argument default fetchMetadata delegates to.
     */
    MetadataDataset fetchMetadata(final IExecutable cmd, final ProgressWatcher progressWatcher)
            throws InterruptedException;

    IExecutionResult executeInUIE(IExecutable cmd, ExecutorOperationPriority priority);

    void executeInUIE(List<IExecutable> commandAsList, ILogSource logSource, ExecutorOperationPriority priority);

    IExecutionResult executeInUIE(IExecutable cmd, ILogSource logSource, ExecutorOperationPriority priority);

    void executeInUIE(List<IExecutable> cmds, ExecutorOperationPriority priority);

    IDataset fetchInUIE(IExecutable cmd, ExecutorOperationPriority priority);

    MetadataDataset fetchMetadataInUIE(IExecutable cmd, ExecutorOperationPriority priority,
            ProgressWatcher progressWatcher) throws InterruptedException;

    MetadataDataset fetchMetadataInUIE(IExecutable cmd, ProgressWatcher progressWatcher) throws InterruptedException;

    ResultSet fetchResultSetInUIE(IExecutable cmd, ExecutorOperationPriority priority);

    /**
     * The disconnected pool ignores the result and returns an empty dataset.
     */
    IDataset createNewDataset(IExecutionResult result);

    /**
     * Execute a function using the default connection.
     * 
     * @param function java function taking a connection and returning something.
     * @return the object returned by @param function
     * @throws Exception any exception thrown during the function execution
     */
    Object executeFunctionUsingDefaultConnection(Function<Connection, Object> function) throws Exception;

    /**
     * Delegates with NULL_PROGRESS_WATCHER and swallows InterruptedException, so an interrupted
     * fetch reaches the caller as MetadataDataset.EMPTY, the same as a fetch with no data.
     */
    default MetadataDataset fetchMetadata(final IExecutable cmd, final ExecutorOperationPriority priority) {
        try {
            return fetchMetadata(cmd, priority, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            return MetadataDataset.EMPTY;
        }
    }

    /**
     * Same as the overload above, but delegates to the form with no priority argument.
     */
    default MetadataDataset fetchMetadata(final IExecutable cmd) {
        try {
            return fetchMetadata(cmd, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            return MetadataDataset.EMPTY;
        }
    }

    /**
     * Returns one entry per command, keyed by the command itself; the disconnected pool maps each
     * to MetadataDataset.EMPTY.
     */
    Map<IExecutable, MetadataDataset> fetchMetadata(final List<IExecutable> cmds, final ILogSource logSource,
            final ExecutorOperationPriority priority, final ProgressWatcher progressWatcher)
            throws InterruptedException;

    /**
     * Unlike the overload above, this takes no progress watcher and is not declared to throw
     * InterruptedException.
     */
    Map<IExecutable, MetadataDataset> fetchMetadata(final List<IExecutable> cmds, final ILogSource logSource,
            final ExecutorOperationPriority priority);

    Map<IExecutable, MetadataDataset> fetchMetadataInUIE(final List<IExecutable> cmds, final ILogSource logSource,
            final ExecutorOperationPriority priority, final ProgressWatcher progressWatcher)
            throws InterruptedException;

}

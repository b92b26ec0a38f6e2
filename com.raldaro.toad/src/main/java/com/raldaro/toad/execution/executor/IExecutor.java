package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;

import java.sql.SQLException;
import java.sql.Savepoint;

public interface IExecutor {

    void addListener(ICommandExecutionListener listener);

    /**
     * Returns the mapped connector
     * 
     * @return The connector associated with the executor
     */
    IConnector getConnector();

    /**
     * Returns a new dataset on top of a executionResult pointing to a result set.
     * 
     * @param executionResult
     * @return IDataset
     * @throws SQLException
     */
    IDataset newDataset(IExecutionResult executionResult) throws SQLException;

    /**
     * @return Returns the version.
     */
    Version getVersion() throws ExecutionException;

    /**
     * Returns true, if the executor is actually logged on.
     * 
     * @return true, if the executor is actually logged on.
     */
    boolean isLoggedOn();

    /**
     * Logs off.
     */
    void logoff();

    /**
     * connects to the server of the given connector and establishes a connection.
     * 
     * @throws ExecutionException
     */
    void logon(IConnector info) throws ExecutionException;

    /**
     * In AbstractExecutor this is synchronized and sets isLoggedOn to true only when the reconnect
     * succeeds.
     */
    void reconnect() throws ExecutionException;

    /**
     * deregisters a command execution listener
     * 
     * @param listener
     *            the listener
     */
    void removeListener(ICommandExecutionListener listener);

    /**
     * suspends the executor.
     */
    void suspend();

    /**
     * Execute the command on the server
     * 
     * @param cmd
     * @throws CommandExecutionException
     */
    IExecutionResult execute(IExecutable cmd) throws CommandExecutionException;

    /**
     * commit
     * 
     * @throws ExecutionException
     */
    void commit() throws ExecutionException;

    /**
     * rollback
     * 
     * @param savepoint
     * @throws ExecutionException
     */
    void rollback(Savepoint savepoint) throws ExecutionException;

    /**
     * Returns the default database for specified executor
     * @return The default database
     */
    String getDefaultContainer();

    <T> T getAdapter(java.lang.Class<T> adapter);

    /** Set AutoCommit */
    void setAutoCommit(boolean autoCommit) throws ExecutionException;

    /**
     * Set Catalog
     * 
     * @param catalog
     * @throws ExecutionException
     */
    void setCatalog(String catalog) throws ExecutionException;

    /** Get AutoCommit */
    boolean getAutoCommit() throws ExecutionException;

    /**
     * Create Savepoint
     * 
     * @param name
     *            the savepoint name
     * @throws ExecutionException
     */
    Savepoint setSavepoint(String name) throws ExecutionException;
}

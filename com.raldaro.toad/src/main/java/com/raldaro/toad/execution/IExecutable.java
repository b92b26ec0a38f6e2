package com.raldaro.toad.execution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.qp5.ChunkType;

/**
 * An SQL statement or a method call that can be executed by a {@link com.raldaro.toad.execution.IExecutor}.
 */
public interface IExecutable {
    /**
     * name of container. This is used for child nodes. CONTAINER can be replaced, when inserting them into a larger container
     */
    public final static String CONTAINER = "CONTAINER";

    /**
     * @param key
     * @return the metadata object for the given key, if exists
     */
    Object getMetadata(String key);

    /**
     * Set metadata for this executable
     * 
     * @param key
     * @param value
     */
    void setMetadata(String key, Object value);

    /**
     * Add a new listener for this {@link IExecutable}.
     * 
     * @param el
     */
    void addSqlExecutionListener(ICommandExecutionListener el);

    /**
     * Clean any resources associated with this {@link IExecutable}
     */
    void close();

    /**
     * Fire SQL execution event. This includes execution before and after events.
     * 
     * @param evt
     *            the event to fire
     */
    void fireSqlExecutionEvent(CommandExecutionEvent evt);

    /**
     * Type of the chunk like comment, DML statement, image etc..
     * 
     * @return
     */
    ChunkType getChunkType();

    /**
     * The log level for loggers
     * 
     * @return
     */
    LogLevel getLogLevel();

    /**
     * 
     * @return the original source of the statement
     */
    String getOriginalSource();

    /**
     * Returns all parameters. Never returns <code>null</code>.
     */
    Object[] getParameters();

    /**
     * 
     * @return the associated sql statement. In case of muliple sql sources this sourstatement must be one of the
     */
    String getSource();

    /**
     * Returns the terminator if any, else empty string.
     */
    String getTerminator();

    /**
     * Remove a listener from this {@link IExecutable}.
     * 
     * @param el
     *            the listener to remove
     */
    void removeSqlExecutionListener(ICommandExecutionListener el);

    /**
     * adds the parameters into the statement to get the correct representation for explain plan etc..
     * 
     * @param con
     *            the connector to use when replacing parameters
     * @return
     */
    String toString(IConnector con);

    /**
     * set the new chunk model for this executable
     * 
     * @param arg
     */
    void setChunkModelName(ModelName value);

    /**
     * @return the chunk model name of this executable
     */
    ModelName getChunkModelName();

    /**
     * Sets the source
     * 
     * @param string
     */
    void setSource(CharSequence source);

    /**
     * Set new input parameters
     * 
     * @param params
     */
    void setParameter(Object[] params);

    /**
     * set the log level
     * 
     * @param logLevel
     *            the log level to set
     */
    void setLogLevel(LogLevel logLevel);

    /**
     * The position in the file if position relevant scanners were applied
     * 
     * @return
     */
    int getOffset();

    /**
     * The size in the file if position relevant scanners were applied
     * 
     * @return
     */
    int getSize();

    /**
     * identify and process the bind parameters within the command
     * 
     * @param bpService
     *            the service implementation
     */
    void processBindParameters(IBindParameterService bpService);

    /**
     * The result of the executable if run with {@link InternalExecutor}
     * 
     * @return
     */
    IExecutionResult getResult();

    /**
     * set a new result
     * 
     * @param result
     */
    void setResult(IExecutionResult result);

    /**
     * Log level for the loggers
     */
    public enum LogLevel {
        /**
         * Order runs from least to most visible output.
         */
        INTERNAL, // internal usage only => hidden
        RECALL, // displayed bold or if used to recall => no output in
                // monitor
        USER // standard output for each statement (up to implementation)
    }
}

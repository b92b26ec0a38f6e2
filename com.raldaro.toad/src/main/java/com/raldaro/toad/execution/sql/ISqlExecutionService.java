package com.raldaro.toad.execution.sql;

import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.executor.IExecutor;

/**
 * SQL execution service provides access to SQL executor
 */
public interface ISqlExecutionService {

    /**
     * Add SQL execution listener.
     * 
     * @param listener the listener
     */
    public void addListener(ICommandExecutionListener listener);

    /**
     * Remove SQL execution listener
     * 
     * @param listener the listener
     */
    public void removeListener(ICommandExecutionListener listener);
    
    /**
     * Registers and enables SQL executor
     * @param executor the executor
     */
    public void registerExecutor(IExecutor executor);
    
}

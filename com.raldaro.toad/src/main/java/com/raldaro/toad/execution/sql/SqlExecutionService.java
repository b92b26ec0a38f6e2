package com.raldaro.toad.execution.sql;

import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.util.ListenerList;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service for SQL execution.
 */
public final class SqlExecutionService implements ISqlExecutionService {

    /**
     * @return Default instance of service
     */
    public static ISqlExecutionService getDefault() {
        return instance;
    }

    /**
     * Default instance of service 
     */
    private static ISqlExecutionService instance = new SqlExecutionService();

    /**
     * Hidden constructor 
     */
    private SqlExecutionService() {
        /*
         * Empty private constructor
         */
    }
    
    /**
     * Thread pool to work with SQL execution result 
     */
    ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Listeners of SQL execution
     */
    private final ListenerList<ICommandExecutionListener> listeners = new ListenerList<ICommandExecutionListener>();

    /**
     * The proxy listener of SQL execution that adds possibility  
     * to populate the SQL execution result to execution listeners 
     * in separate thread
     */
    private final ICommandExecutionListener listener = new ICommandExecutionListener() {

        @Override
        public CommandExecutionListenerType getListenerType() {
            return CommandExecutionListenerType.SQL_MONITOR_LISTENER;
        }

        @Override
        public void handleEvent(CommandExecutionEvent event) {
            // Each listener gets its own pool task, so a slow or failing listener does not hold up
            // the executor or the other listeners; delivery order across listeners is not fixed.
            for (final ICommandExecutionListener l : listeners) {
                pool.submit(new Callable<Void>() {
                    @Override
                    public Void call() {
                        l.handleEvent(event);
                        return null;
                    }
                });
            }
        }
    };

    @Override
    public void addListener(ICommandExecutionListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void registerExecutor(IExecutor executor) {
        // Executors see only the proxy listener, so listeners added or removed later still take
        // effect without registering the executor again.
        executor.addListener(listener);
    }


    @Override
    public void removeListener(ICommandExecutionListener listener) {
        this.listeners.remove(listener);
    }

}

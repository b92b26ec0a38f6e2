/*
 * Callback for command execution events. Each listener reports its kind through getListenerType
 * and receives CommandExecutionEvent objects, whose type is one of the event-type constants, from
 * fireSqlExecutionEvent.
 */
package com.raldaro.toad.execution;

public interface ICommandExecutionListener {

    public enum CommandExecutionEventType {
        ON_LOGON,
        ON_LOGOFF,
        BEFORE_EXECUTE,
        AFTER_CREATE_STATEMENT,
        AFTER_EXECUTE,
        AFTER_FETCH,
        ON_EXECUTION_EXCEPTION
    }

    public enum CommandExecutionListenerType {
        SQL_HISTORY_LISTENER, SQL_MONITOR_LISTENER
    }

    CommandExecutionListenerType getListenerType();

    void handleEvent(CommandExecutionEvent evt);
}

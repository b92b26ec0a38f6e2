package com.raldaro.toad.execution;

import com.raldaro.toad.core.IConnector;

import java.util.EventObject;

/**
 * Event fired from {@link AbstractExecutable#fireSqlExecutionEvent(CommandExecutionEvent)}.
 */
public class CommandExecutionEvent extends EventObject {
    private static final long serialVersionUID = -1644329753288168158L;

    private final IExecutable cmd;

    public final ICommandExecutionListener.CommandExecutionEventType type;

    private final IConnector connector;

    /**
     * Creates a new event.
     * 
     * @param cn
     *            the connector the event was fired for
     * @param type
     *            the event type
     * @param cmd
     *            the command
     */
    public CommandExecutionEvent(IConnector cn, ICommandExecutionListener.CommandExecutionEventType type,
            IExecutable cmd) {
        // The connector is the event source, so getSource() and getConnector() return the same
        // object.
        super(cn);
        this.type = type;
        this.cmd = cmd;
        this.connector = cn;
    }

    /**
     * @return the command
     */
    public IExecutable getCommand() {
        return cmd;
    }

    public IConnector getConnector() {
        return connector;
    }

    public ICommandExecutionListener.CommandExecutionEventType getEventType() {
        return type;
    }
}

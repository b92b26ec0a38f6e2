/*
 * Solvable exception that keeps the connector it concerns together with its cause; the connector
 * is set once at construction and returned by getConnector.
 */
package com.raldaro.toad.execution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.SolvableException;

public class InvalidConnectionException extends SolvableException {
    private static final long serialVersionUID = -5760179160197291873L;

    private final IConnector cn;

    public InvalidConnectionException(final Throwable cause, final IConnector cn) {
        super(cause);
        this.cn = cn;
    }

    public IConnector getConnector() {
        return cn;
    }
}

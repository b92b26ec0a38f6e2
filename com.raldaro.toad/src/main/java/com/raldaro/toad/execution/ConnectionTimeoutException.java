/*
 * Solvable exception that carries the connector it concerns next to its cause; the connector is
 * fixed at construction and returned unchanged by getConnector.
 */
package com.raldaro.toad.execution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.SolvableException;

public class ConnectionTimeoutException extends SolvableException {
    private static final long serialVersionUID = -5760179160197291873L;

    private final IConnector cn;

    public ConnectionTimeoutException(final Throwable cause, final IConnector cn) {
        super(cause);
        this.cn = cn;
    }

    public IConnector getConnector() {
        return cn;
    }
}

/*
 * Checked exception that carries only a message and no cause.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

public class QuerySourceNotFoundException extends Exception {

    private static final long serialVersionUID = 7627622603209763883L;

    public QuerySourceNotFoundException(String message) {
        super(message);
    }
}

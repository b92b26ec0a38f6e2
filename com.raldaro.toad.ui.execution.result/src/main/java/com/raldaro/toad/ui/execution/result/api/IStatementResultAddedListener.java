/*
 * Callback for a statement result added to an IResult.
 */
package com.raldaro.toad.ui.execution.result.api;

public interface IStatementResultAddedListener {
    void statementResultAdded(IStatementResult statementResult);
}

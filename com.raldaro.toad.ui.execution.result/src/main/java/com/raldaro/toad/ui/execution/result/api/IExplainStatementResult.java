/*
 * Adds nothing to IStatementResult; it is the type IStatementResultFactory returns for explain
 * statements.
 */
package com.raldaro.toad.ui.execution.result.api;

public interface IExplainStatementResult extends IStatementResult {
}

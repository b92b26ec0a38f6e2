/*
 * Single-method factory, usable as a lambda, that builds re-execute support for one statement
 * result.
 */
package com.raldaro.toad.ui.execution.result.api;

@FunctionalInterface
public interface IReExecuteSupportFactory {
    IReExecuteSupport createSupport(IStatementResult statementResult);
}

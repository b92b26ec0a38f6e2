/*
 * Combines the statement-result container and explain-plan container contracts without adding
 * methods.
 */
package com.raldaro.toad.ui.execution.result.api;

public interface IMultipleStatementResultContainer extends IStatementResultContainer, IExplainPlanContainer {
}

/*
 * Notified with the current list of results, the replaced result and its replacement.
 */
package com.raldaro.toad.ui.execution.result.api;

import java.util.List;

public interface IStatementResultReplacedListener {
    void statementResultReplaced(List<IStatementResult> statementResults, IStatementResult originalStatementResult, IStatementResult body);
}

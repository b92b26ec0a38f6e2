/*
 * Builds one container from a list of statement results so that several statements' results can be
 * handled together.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.ui.execution.result.api.IMultipleStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;

import java.util.List;

public interface IStatementResultContainerFactory {

    IMultipleStatementResultContainer create(List<IStatementResult> statementResults);

}

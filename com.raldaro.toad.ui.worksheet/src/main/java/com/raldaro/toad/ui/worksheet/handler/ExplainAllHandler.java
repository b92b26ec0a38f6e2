/*
 * Supplies EXECUTE_ALL as the resolver mode, so the explain-plan flow of
 * AbstractExecuteExplainHandler works on that selection.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;

public class ExplainAllHandler extends AbstractExecuteExplainHandler {
    @Override
    protected IStatementsExecutionResolver.EExecutionMode getExecutionMode() {
        return IStatementsExecutionResolver.EExecutionMode.EXECUTE_ALL;
    }
}

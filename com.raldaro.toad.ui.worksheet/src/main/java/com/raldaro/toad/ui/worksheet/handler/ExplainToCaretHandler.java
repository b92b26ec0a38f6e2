/*
 * Supplies EXECUTE_TO_CARET as the resolver mode, so the explain-plan flow of
 * AbstractExecuteExplainHandler works on that selection.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;

public class ExplainToCaretHandler extends AbstractExecuteExplainHandler {
    @Override
    protected IStatementsExecutionResolver.EExecutionMode getExecutionMode() {
        return IStatementsExecutionResolver.EExecutionMode.EXECUTE_TO_CARET;
    }
}

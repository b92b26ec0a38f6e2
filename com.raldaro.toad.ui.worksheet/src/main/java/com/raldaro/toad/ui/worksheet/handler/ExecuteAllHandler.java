/*
 * Supplies EXECUTE_ALL as the resolver mode; running, enablement and job creation all come from
 * AbstractExecuteHandler.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;

public class ExecuteAllHandler extends AbstractExecuteHandler {
    @Override
    protected IStatementsExecutionResolver.EExecutionMode getExecutionMode() {
        return IStatementsExecutionResolver.EExecutionMode.EXECUTE_ALL;
    }
}

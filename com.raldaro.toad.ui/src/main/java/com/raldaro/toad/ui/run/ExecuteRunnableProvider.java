/*
 * Returns a new SqlStatementExecuteRunnableCreator on each request and ignores every model object
 * it visits.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.model.IDbo;

public class ExecuteRunnableProvider implements IExecuteRunnableProvider {

    @Override
    public void visit(IDbo dbo) {
        //Ignoring
    }

    @Override
    public IExecuteRunableProviderCreator getStatementRunner() {
        return new SqlStatementExecuteRunnableCreator();
    }
}

/*
 * Supplies the "COMMIT" statement and its "Commit" display text to the inherited
 * transaction-finishing handler.
 */
package com.raldaro.toad.ui.handlers.e4;

public class CommitHandler
    extends AbstractFinishTransactionHandler
{
    private static final String COMMIT_SQL_COMMAND = "COMMIT";

    @Override
    protected String getFinishTransactionOperation()
    {
        return COMMIT_SQL_COMMAND;
    }

    @Override
    protected String getFinishTransactionOperationText()
    {
        return "Commit";
    }
}

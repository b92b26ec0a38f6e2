/*
 * Supplies the "ROLLBACK" statement and its "Rollback" display text to the inherited
 * transaction-finishing handler logic.
 */
package com.raldaro.toad.ui.handlers.e4;

public class RollbackHandler extends AbstractFinishTransactionHandler
{

    private static final String ROLLBACK_SQL_COMMAND = "ROLLBACK";

    @Override
    protected String getFinishTransactionOperation()
    {
        return ROLLBACK_SQL_COMMAND;
    }

    @Override
    protected String getFinishTransactionOperationText()
    {
        return "Rollback";
    }

}

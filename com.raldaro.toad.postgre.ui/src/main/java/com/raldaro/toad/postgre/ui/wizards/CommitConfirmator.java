/*
 * Asks the user, on the UI thread, whether to commit the open transaction and, if they agree, runs
 * COMMIT through the connector's executor pool. With auto-commit on, no dialog is shown and the
 * answer is true. Otherwise the answer is true only when the user confirms and the COMMIT result
 * carries no exception.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.ui.dialogs.ICommitConfirmator;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;

/**
 * Implements logic of a dialog asking user to commit the transaction.
 */
public class CommitConfirmator implements ICommitConfirmator
{
    @Override
    public boolean ensureCommit(String confirmationMessage, IConnector connector)
    {
        // An AtomicBoolean lets the lambda passed to syncExec write the outcome, which a plain
        // local could not. It starts as true so that auto-commit connections pass without a
        // prompt.
        AtomicBoolean result = new AtomicBoolean(true);
        if (!connector.getAutoCommitState().isEnabled()) {
            // Reset to false before the prompt, so a declined dialog or a failing COMMIT both
            // yield false.
            result.set(false);
            // syncExec blocks until the dialog closes and the COMMIT returns, so the value read at
            // the end already holds the user's choice.
            E4Services.getUISynchronize().syncExec(() -> {
                if (SheetMessageDialog.openQuestion(
                    Display.getDefault().getActiveShell(),
                    "Commit the transaction",
                    confirmationMessage)) {
                    Executable command = new Executable("COMMIT");
                    command.setLogLevel(IExecutable.LogLevel.USER);
                    IExecutionResult commitResult = connector.getExecutorPool()
                        .execute(
                            command,
                            WorkLogManager.getInstance().getCurrentSource(),
                            ExecutorOperationPriority.STATEMENT_EXECUTION);
                    // A commit counts as done only when the execution result reports no exception.
                    if (commitResult.getException() == null) {
                        result.set(true);
                    }
                }
            });
        }
        return result.get();
    }
}

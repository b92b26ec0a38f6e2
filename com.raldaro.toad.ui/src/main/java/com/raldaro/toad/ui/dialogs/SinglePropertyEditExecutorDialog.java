package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * Template for dialog for single property edit. Creates script when OK button
 * is pressed which caled abstract method {@link #getScript()}. This script is
 * then executed.
 */
abstract public class SinglePropertyEditExecutorDialog extends SinglePropertyEditDialog {

    /**
     * Runnable for applying OK button changes - run inside modal context
     * 
     */
    private final class OkPressedRunnable implements IRunnableWithProgress {
        public OkPressedRunnable() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // Three work units: script generation, execution or revert, and refresh.
            monitor.beginTask("Applying changes", 3);

            try {
                monitor.subTask("Generating script...");
                final ISqlScript script = getScript();
                monitor.worked(1);

                monitor.subTask("Executing SQL script... " + Str.NEW_LINE + script.getSource());
                for (final IExecutable cmd : script.getCommands()) {
                    // Only Executable commands can carry a log level. Other command types keep
                    // their own.
                    if (cmd instanceof Executable) {
                        // set log level to user
                        ((Executable) cmd).setLogLevel(IExecutable.LogLevel.USER);
                    }
                }
                dbo.getConnector().getExecutorPool()
                        .executeInUIE(script.getCommands(), ExecutorOperationPriority.UI_OPERATION);
                // Execution does not throw on failure. The first command whose result holds an
                // exception is rethrown, which routes it into the revert branch.
                if (script.hasExecutionException()) {
                    for (final IExecutable command : script.getCommands()) {
                        if (command.getResult().hasExecutionException()) {
                            throw command.getResult().getException();
                        }
                    }
                }
            } catch (final CommandExecutionException e) {
                // On failure the execution step is still counted, so that revert completes all
                // three units.
                monitor.worked(1);

                monitor.subTask("Reverting changes...");
                revertChanges();

                monitor.worked(1);

                monitor.done();
                // The message is the readable error, a blank line, and the failing statement's
                // source. okPressed shows this text.
                throw new InvocationTargetException(e,
                        new ReadableMessageThrowableDecorator(e).getMessage() + Str.NEW_LINE + Str.NEW_LINE
                                + "The executed SQL statement:" + Str.NEW_LINE + e.getCommand().getSource());
            }
            monitor.worked(1);

            monitor.subTask("Refreshing...");
            reloadDbModel();

            monitor.worked(1);

            monitor.done();

            // This runs only after a successful execution and refresh. It is still inside the
            // modal context.
            DatabaseSystemUIFactories.getFactory(dbo.getConnector()).getCommitConfirmator()
                    .ensureCommit("AutoCommit is off! Do you want to commit the transaction to create the object now?",
                            dbo.getConnector());
        }
    }

    /**
     * @param parentShell
     * @param dbo
     */
    public SinglePropertyEditExecutorDialog(Shell parentShell, IDbo dbo) {
        super(parentShell, dbo);
    }

    protected void reloadDbModel() {
        // The owner is refreshed before the object itself, so owner-level listings pick up the
        // change.
        if (dbo instanceof IOwnerable) {
            OwnerableHelper.refreshOwner((IOwnerable) dbo);
        }
        dbo.refresh();
    }

    /**
     * Generates and executes the script inside one 'run' call so one modal
     * context running with progress bar can be used. Errors are shown in the
     * dialog's message area.
     */
    @Override
    protected void okPressed() {
        try {
            // Forked and cancelable. The dialog closes through super.okPressed only if the
            // runnable completes without an exception.
            run(true, true, new OkPressedRunnable());
        } catch (final InvocationTargetException e) {
            // Falls back to the cause's message when the wrapper carries none.
            setErrorMessage(!Str.isEmpty(e.getMessage()) ? e.getMessage() : e.getCause().getMessage());
            Logger.getLogger(getClass()).error(e);
            return;
        } catch (final InterruptedException e) {
            // On cancel the dialog stays open with a warning and nothing is reverted.
            setWarning("Canceled");
            return;
        }
        super.okPressed();
    }

    /**
     * Occurs when error happened during execution operation. Should revert
     * non-transactional changes and so on. Transactions changes will be
     * reverted implicitly by platform.
     */
    protected void revertChanges() {
        // empty
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isResizable() {
        return true;
    }
}

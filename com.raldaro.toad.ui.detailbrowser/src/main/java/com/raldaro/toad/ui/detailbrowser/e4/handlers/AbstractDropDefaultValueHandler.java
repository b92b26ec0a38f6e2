/*
 * Drops the default value of the selected table columns. The handler is enabled when at least one
 * selected element is a column whose data type supports defaults and whose default is non-null. On
 * execute it asks for confirmation once. It then runs the subclass-built drop script for each
 * qualifying column inside its own progress dialog, on that column's executor pool. The owner is
 * refreshed only when the script records no execution exception. Errors from running the dialog
 * are logged, not shown to the user.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractDropDefaultValueHandler extends AbstractDropHandler {

    @Inject
    private WorkLogManager worklogManager;

    @CanExecute
    private boolean canExecute(final IDetailBrowserSubpartPart part) {
        // getStream builds a fresh stream on every call, so this count does not consume the stream
        // that execute uses later.
        if (getStream(part.getSelection()).count() > 0) {
            return true;
        }

        return false;
    }

    private boolean doConfirm() {
        // On macOS the confirm dialog gets explicit button labels, with "Drop default value" in
        // place of the default OK.
        if (Util.isMac()) {
            final String[] dialogButtonLabels = new String[] { "Drop default value", IDialogConstants.CANCEL_LABEL };
            return confirmDrop("Do you want to drop the default value?", dialogButtonLabels);
        } else {
            return confirmDrop("Do you want to drop the default value?");
        }
    }

    @Execute
    private void execute(final IDetailBrowserSubpartPart part, @Named(IServiceConstants.ACTIVE_SHELL) final Shell shell) {
        if (!doConfirm()) {
            return;
        }

        // One confirmation covers the whole selection, and the columns are then dropped one after
        // another, each in its own progress dialog.
        getStream(part.getSelection()).forEach(t -> drop(t, shell));
    }

    private void drop(final ISqlColumn column, final Shell shell) {
        try {
            new SheetProgressMonitorDialog(shell).run(true, true, monitor -> {
                monitor.beginTask("Dropping default value", 1);
                final ISqlScript script = getDropScript(column);
                for (final IExecutable cmd : script.getCommands()) {
                    // Only commands that are Executable are switched to the USER log level; any
                    // other commands keep theirs.
                    if (cmd instanceof Executable) {
                        ((Executable) cmd).setLogLevel(IExecutable.LogLevel.USER);
                    }
                }
                // Execution output goes to the work log's current source, at statement-execution
                // priority.
                column.getConnector().getExecutorPool()
                        .execute(script.getCommands(), worklogManager.getCurrentSource(),
                                ExecutorOperationPriority.STATEMENT_EXECUTION);

                // If any command failed, the owner is not refreshed and the model keeps its
                // previous state.
                if (!script.hasExecutionException()) {
                    monitor.subTask("Refreshing...");
                    OwnerableHelper.refreshOwner(column);
                }

                monitor.done();
            });
        } catch (InvocationTargetException | InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    protected abstract ISqlScript getDropScript(ISqlColumn column);

    private Stream<ISqlColumn> getStream(final IStructuredSelection selection) {
        final Stream<ISqlColumn> stream = selection.toList().stream()
                .filter(ISqlColumn.class::isInstance)
                .map(ISqlColumn.class::cast);
        // A column with a null default, or whose type has no default at all, is filtered out, so
        // it neither enables nor takes part in the drop.
        return stream.filter(this::validateDefaultValue);
    }

    private boolean validateDefaultValue(final ISqlColumn c) {
        if (c.getDbDataType().hasDefaultValue() && c.getDefaultValue() != null) {
            return true;
        }

        return false;
    }
}

/*
 * Drives the copy-table wizard. It adds a subclass-supplied main page and a column page, and both
 * edit one WCopiedTable that subclasses must assign to copiedTable. On finish it builds a script
 * holding a CREATE TABLE ... AS SELECT statement, plus a comment statement when the comment is not
 * empty, and hands it to a background job. The job runs the commands on the connector's executor
 * pool. On success it reloads the destination schema's tables and columns. It reports success or
 * failure in dialogs posted to the UI thread.
 */
package com.raldaro.toad.ui.wizards.copytable;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public abstract class CopyTableWizard extends CodePreviewWizard {

    private class CopyTableJob extends Job {

        Shell shell;
        private final ISqlTable tbl;
        private final ISqlScript script;
        private final String destinationSchema;

        public CopyTableJob(String name, ISqlTable table, ISqlScript script, String destinationSchema) {
            super(name);
            this.tbl = table;
            this.script = script;
            this.destinationSchema = destinationSchema;
        }

        private void openErrorMessage(IStatus status) {
            E4Services.getUISynchronize().asyncExec(() -> {
                ErrorDialog.openError(null, "Copy table error", "An error occurred while copying a table", status);
            });
        }

        private void refreshObjects() {
            // Reloads the destination schema so the new table shows up: tables fully, columns
            // lazily.
            tbl.getConnector().getContainer(destinationSchema).getCollection(ModelType.TABLE).load(LoadType.RELOAD);
            tbl.getConnector().getContainer(destinationSchema).getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            try {
                // Only plain Executable commands get the user log level; other IExecutable kinds
                // run with whatever level they have.
                for (IExecutable cmd : script.getCommands()) {
                    if (cmd instanceof Executable) {
                        ((Executable) cmd).setLogLevel(IExecutable.LogLevel.USER);
                    }
                }
                // Runs all commands at data-fetch priority. A failure stored in a command's result
                // becomes an exception only through checkResult.
                tbl.getConnector().getExecutorPool().execute(script.getCommands(), ExecutorOperationPriority.DATA_FETCH);
                checkResult(script);
            } catch (CommandExecutionException e) {
                IStatus status = new Status(IStatus.ERROR, "Error", e.getMessage(), e);
                openErrorMessage(status);
                // Returns OK after showing its own dialog, so the failure reaches the user only
                // through that dialog.
                return Status.OK_STATUS;
            }
            // Reached only when no command's result holds an exception.
            refreshObjects();
            openCompletedMessage(shell, tbl);
            return new Status(IStatus.OK, "&OK", "Succesfully copied");
        }

        /**
         * Throws the first stored exception in command order; later commands are not inspected.
         */
        private void checkResult(ISqlScript script) throws CommandExecutionException {
            for (IExecutable cmd : script.getCommands()) {
                if (cmd.getResult().getException() != null) {
                    throw cmd.getResult().getException();
                }
            }
        }
    }

    private final ISqlTable table;
    /**
     * Assigned by subclasses, not here. The pages bind to it in createControl, and performFinish
     * reads its scopeName, so it must be set before the pages are built.
     */
    protected WCopiedTable copiedTable;

    private CopyTableMainPage mainPage;
    private CopyTableColumnPage columnPage;

    public CopyTableWizard(ISqlTable table) {
        this.table = table;
    }

    @Override
    public void addPages() {
        mainPage = createMainPage(getTable());
        columnPage = new CopyTableColumnPage(getTable());
        addPage(mainPage);
        addPage(columnPage);
    }

    protected abstract CopyTableMainPage createMainPage(ISqlTable table);

    public CopyTableColumnPage getColumnPage() {
        return columnPage;
    }

    public WCopiedTable getCopiedTable() {
        return copiedTable;
    }

    @Override
    public IConnector getConnector() {
        return table.getConnector();
    }

    /**
     * The table statement always comes first. The comment check goes through syncExec because it
     * reads a widget, which SWT allows only on the UI thread. Called from that thread, it runs at
     * once, so s is complete when returned.
     */
    public ISqlScript getCopyScript() {
        final ISqlScript s = new SqlScript();

        IExecutable copyTable = new Executable(copiedTable.getTableQuery());
        s.append(copyTable);

        E4Services.getUISynchronize().syncExec(() -> {
            if (!mainPage.getTableComment().equals("")) {
                String copyComment = copiedTable.getCommentQuery();
                IExecutable command = new Executable(copyComment);
                s.append(command);
            }
        });

        return s;
    }

    public CopyTableMainPage getMainPage() {
        return mainPage;
    }

    public ISqlTable getTable() {
        return table;
    }

    @Override
    public String getWindowTitle() {
        // A doubled quote in MessageFormat prints one quote, so schema HR and table EMP give Copy
        // table 'HR.EMP'.
        return MessageFormat.format("Copy table ''{0}.{1}''", table.getScopeName(), DboNameFactory.createDisplayName(table));
    }

    @Override
    public boolean performFinish() {
        // Both checks reduce to no error message on either page. The script is built here on the
        // UI thread from the current widget values. Returning true closes the wizard while the job
        // keeps running in the background.
        if (mainPage.isPageComplete() && columnPage.isPageComplete()) {
            CopyTableJob job = new CopyTableJob(NLS.bind("Copy table ''{0}.{1}''", table.getScopeName(), DboNameFactory.createDisplayName(table)),
                    table, getCopyScript(), copiedTable.getScopeName());
            job.schedule();
            return true;
        }
        return false;
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.COPY.getImage();
    }

    /**
     * Called from the job's thread, so the dialog is posted asynchronously to the UI thread.
     */
    protected void openCompletedMessage(Shell shell, ISqlTable tbl) {
        E4Services.getUISynchronize().asyncExec(() -> {
            SheetMessageDialog.openInformation(shell, NLS.bind("Copy table ''{0}.{1}''", tbl.getScopeName(), DboNameFactory.createDisplayName(tbl)),
                    NLS.bind("Table ''{0}.{1}'' was copied successfully.", tbl.getScopeName(), DboNameFactory.createDisplayName(tbl)));
        });
    }
}

package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.ui.wizards.model.WizardObject;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * The Class DbObjectCreator.
 */
public abstract class DbObjectCreator {

    protected WizardObject dbObject;
    protected IDbo schema;
    protected IDbObjectGenerator dbObjectGenerator;

    /**
     * Instantiates a new db object creator.
     * @param generator the generator
     */
    public DbObjectCreator(IDbObjectGenerator generator) {
        dbObjectGenerator = generator;
    }

    public IDbObjectGenerator getDbObjectGenerator() {
        return dbObjectGenerator;
    }

    /**
     * Gets the undo script which can be used, when something goes wrong, or for testing purposes.
     *
     * @param ddlUndoCommands
     * 			drop commands in inverted order
     * @param successfulCommandCount amount of already executed commands in drop script
     *
     * @return undo sql script as ISqlScript
     */
    public static ISqlScript getUndoScript(List<String> ddlUndoCommands, int successfulCommandCount) {
        // Returns null when nothing ran, so the caller skips the undo step.
        if (successfulCommandCount == 0) {
            return null;
        }
        ISqlScript result = new SqlScript();
        int dropCommandCount = 0;
        // Null entries are skipped and do not count. With successfulCommandCount 2 and undo list
        // [a, null, b, c], the script is a, b.
        for (String currentItem : ddlUndoCommands) {
            if (currentItem != null) {
                result.append(new Executable(currentItem));
                dropCommandCount++;
            }
            if (dropCommandCount == successfulCommandCount) {
                break;
            }
        }
        return result;
    }

    /**
     * Announce success.
     *
     * @param wizardStructure the wizard structure
     */
    protected void announceSuccess(NewDbObjectWizardStructure wizardStructure) {
        reloadDbModel(wizardStructure);
        openDetailBrowser(getDbo(wizardStructure));
    }

    /**
     * Creates the db object.
     *
     * @param wizardStructure the wizard structure
     * @param monitor the monitor
     * @return true, if successful
     * @throws CreatorException the creator exception
     */
    public boolean create(NewDbObjectWizardStructure wizardStructure, IProgressMonitor monitor) throws CreatorException {
        // Generation happens before any execution, so a generation failure runs no SQL.
        DbObjectDdlScript ddlScript = getNewDbObjectScript(wizardStructure, monitor);

        monitor.subTask("Executing script...");
        return createObjectByScript(ddlScript, wizardStructure, monitor);
    }

    /**
     * Creates the object by script.
     *
     * @param ddlScript object creation script
     * @param wizardStructure the wizard structure
     * @param monitor the monitor
     * @return true, if successful
     * @throws CreatorException the creator exception
     */
    protected boolean createObjectByScript(DbObjectDdlScript ddlScript, NewDbObjectWizardStructure wizardStructure, IProgressMonitor monitor)
            throws CreatorException {

        IConnector connector = getConnector(wizardStructure);
        IExecutorPool exec = connector.getExecutorPool();

        // Counts commands that completed, so the undo script drops only what was created.
        int successfulCommandCount = 0;
        try {
            for (String currentItem : ddlScript.getDdlCommands()) {
                Executable sqlCommand = new Executable(currentItem);
                sqlCommand.setLogLevel(IExecutable.LogLevel.USER);
                IExecutionResult executeResult = exec.executeInUIE(sqlCommand, ExecutorOperationPriority.STATEMENT_EXECUTION);
                if (executeResult.hasExecutionException()) {
                    // The first failing command stops the loop; later commands are not run.
                    throw executeResult.getException();
                }
                successfulCommandCount++;
            }
        }
        catch (CommandExecutionException e) {
            // Some error -> object not created, try to clean up - do not save result
            monitor.subTask("Reverting operation...");
            // The undo list is expected in inverted order, so its first entries undo the last
            // successful commands.
            ISqlScript newDbObjectDropScript = getUndoScript(ddlScript.getDdlUndoCommands(), successfulCommandCount);
            if (newDbObjectDropScript != null) {
                try {
                    for (IExecutable cmd : newDbObjectDropScript.getCommands()) {
                        if (cmd instanceof Executable) {
                            ((Executable) cmd).setLogLevel(IExecutable.LogLevel.USER);
                        }
                    }
                    exec.executeInUIE(newDbObjectDropScript.getCommands(), ExecutorOperationPriority.STATEMENT_EXECUTION);
                    if (newDbObjectDropScript.hasExecutionException()) {
                        for (IExecutable c : newDbObjectDropScript.getCommands()) {
                            if (c.getResult().hasExecutionException()) {
                                throw c.getResult().getException();
                            }
                        }
                    }
                }
                catch (ExecutionException e1) {
                    Logger.getLogger(getClass()).error(e1.getMessage());
                }

            }
            // The message includes the cause of the failure and the source of the failing command.
            throw new CreatorException("The SQL execution failed! " + Str.NEW_LINE + "\t" + e.getCause().getMessage() + Str.NEW_LINE + Str.NEW_LINE
                    + e.getCommand().getOriginalSource());
        }
        try {
            monitor.subTask("Finishing...");
            // This runs only after every command succeeded. A UI failure here is reported as a
            // CreatorException even though the object already exists.
            announceSuccess(wizardStructure);
        }
        catch (Throwable e) {
            throw new CreatorException(getAnnouceSuccessErrorMessage(e));
        }
        return true;
    }

    /**
     * Returns error message, which will be displayed to the user, when
     * the UI was not able to handle the addition of a new object in the database.
     *
     *  @param e given exception thrown in UI
     *  @return error message
     */
    private String getAnnouceSuccessErrorMessage(Throwable e) {
        return "The user interface was not able to handle the addition of a new object in the database!" + Str.NEW_LINE + e.getMessage();
    }

    /**
     * Gets the connector.
     *
     * @param wizardStructure wizard structure
     * @return the connector
     */
    protected final IConnector getConnector(NewDbObjectWizardStructure wizardStructure) {
        return wizardStructure.getConnector();
    }

    /**
     * Gets the model type.
     *
     * @return the model type
     */
    protected abstract ModelType getModelType();

    /**
     * Gets the new db object script.
     *
     * @param wizardStructure
     *            the wizard structure
     * @param monitor
     *            the monitor
     * @return the new db object script
     */
    private DbObjectDdlScript getNewDbObjectScript(NewDbObjectWizardStructure wizardStructure, IProgressMonitor monitor) {
        monitor.subTask("Generating script...");
        return dbObjectGenerator.generate(wizardStructure);
    }

    /**
     * Gets the selection specifier. Overridden in method which is known how to select new object in explorer.
     *
     * @return the selection specifier
     */
    protected String getSelection() {
        // Null by default; subclasses override it to say how the new object is selected.
        return null;
    }

    /**
     * Open detail browser. Synchronizes with main window and sends command
     * to create new detail browser / reopen existing one for given IDbo.
     *
     * @param dbo
     *            the dbo
     */
    public void openDetailBrowser(final IDbo dbo) {
        if (dbo != null) {
            // Runs on the UI thread and blocks until done. A null dbo, for example when the object
            // is not found, opens nothing.
            E4Services.getUISynchronize().syncExec(
                    () -> openDetailBrowserSync(dbo));
        }
    }

    private void openDetailBrowserSync(IDbo dbo) {
        var viewPart = E4Services.getViewService().findObjectExplorer();
        // The object explorer is refreshed and given the new object as its selection only if its
        // viewer is a TreeViewer.
        viewPart
            .map(this::getViewer)
            .filter(TreeViewer.class::isInstance)
            .map(TreeViewer.class::cast)
            .ifPresent(v -> updateViewer(dbo, v));
        E4Services.getEditorsFactory().createDetailBrowser(dbo,
                Map.of("SOURCE","New object wizard"));
    }

    private void updateViewer(IDbo dbo, TreeViewer v) {
        v.refresh(true);
        v.setSelection(new StructuredSelection(dbo));
    }

    private Viewer getViewer(E4ViewPart v) {
        return v.getAdapter(Viewer.class);
    }

    /**
     * Open in correct editor. Utilizes E4 for SQL window creation
     * @param wizardStructure
     *            the wizard structure model
     * @param finalScript
     *            the final script
     * @param selection
     *            the selection specifier
     */
    protected void openInCorrectEditor(final NewDbObjectWizardStructure wizardStructure, final String finalScript, final String selection) {
        E4Services.getWorksheetCreator()
                .createWorksheet(wizardStructure.getConnector(), finalScript , wizardStructure.getNewObject().getName());
    }

    /**
     * Open in editor.
     *
     * @param wizardStructure
     *            the wizard structure
     * @param monitor
     *            the monitor
     * @return true, if successful
     * @throws CreatorException
     *             the creator exception
     */
    public boolean openInEditor(NewDbObjectWizardStructure wizardStructure, IProgressMonitor monitor) throws CreatorException {
        DbObjectDdlScript ddlScript = getNewDbObjectScript(wizardStructure, monitor);
        monitor.subTask("Opening editor...");
        return openObjectInEditorByScript(ddlScript.getDdlCommands(), wizardStructure, getSelection(), monitor);
    }

    /**
     * Open object in editor by script.
     *
     * @param ddlScripts the ddl scripts
     * @param wizardStructure the wizard structure
     * @param selection the selection
     * @param monitor the monitor
     * @return true, if successful
     * @throws CreatorException the creator exception
     */
    protected boolean openObjectInEditorByScript(List<String> ddlScripts, NewDbObjectWizardStructure wizardStructure, final String selection,
            IProgressMonitor monitor) throws CreatorException {
        String script = "";

        for (String ddlScript : ddlScripts) {
            // Each command is followed by ";" and a new line, e.g. [a, b] gives "a;\nb;\n" when
            // the new line is "\n".
            script = script.concat(ddlScript).concat(";").concat(Str.NEW_LINE);
        }
        try {
            monitor.subTask("Finishing...");
            // The model is reloaded even though nothing was executed.
            announceSuccess(wizardStructure);
        }
        catch (Throwable e) {
            throw new CreatorException(getAnnouceSuccessErrorMessage(e));
        }
        final String finalScript = script;
        E4Services.getUISynchronize().syncExec(
                () -> openInCorrectEditor(wizardStructure, finalScript, selection));
        return true;
    }

    /**
     * Gets the dbo.
     *
     * @param wizardStructure
     *            the wizard structure
     * @return the dbo
     */
    protected IDbo getDbo(final NewDbObjectWizardStructure wizardStructure) {
        ModelDefinition objectFilter = createModelDefinition(wizardStructure);
        // Returns null when the finder has no match.
        return wizardStructure.getConnector().getModelFinder().find(objectFilter, true).orElse(null);
    }

    /**
     * Creates the model definition.
     *
     * @param wizardStructure
     *            the wizard structure
     * @return the model definition
     */
    protected ModelDefinition createModelDefinition(NewDbObjectWizardStructure wizardStructure) {
        // Precondition: reloadDbModel has set dbObject and schema; schema stays unset when the new
        // object has no scope name.
        return new ModelDefinition(dbObject.getName(), getModelType(), ModelDefinitionFactory.create(schema));
    }

    /**
     * Reload db model. Underlying db object will be reloaded from database, so currently
     * added object may be retrieved from db model.
     *
     * @param wizardStructure
     *            the wizard structure
     */
    protected void reloadDbModel(final NewDbObjectWizardStructure wizardStructure) {
        dbObject = wizardStructure.getNewObject();
        String schemaName = dbObject.getScopeName();
        // Without a schema name nothing is reloaded and the schema field keeps its previous value.
        if (!Str.isEmpty(schemaName)) {
            schema = getConnector(wizardStructure).getContainer(schemaName);
            schema.getCollection(getModelType()).load(LoadType.RELOAD_LAZY);
        }
    }
}

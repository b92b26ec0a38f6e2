/*
 * Base for worksheet commands that run the statements chosen by an execution mode as a background
 * Eclipse job. execute first checks that the connector's executor pool is logged on. It then asks
 * the part's resolver for statements in the subclass's mode and builds a bind-parameter service.
 * The job comes from the createExecutionJob hook; the job and a toolbar listener are injected from
 * the Eclipse context, and the job is scheduled. canExecute needs a logged-on connector, no active
 * or unsaved result-grid edits, a non-empty filtered list and no running job.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.ui.worksheet.execution.ExecutionJob;
import com.raldaro.toad.ui.worksheet.execution.ParseInfoToCommandAdapter;
import com.raldaro.toad.ui.worksheet.execution.bindparams.BindParameterProcessor;
import com.raldaro.toad.ui.worksheet.execution.bindparams.BindParameterService;
import com.raldaro.toad.ui.worksheet.execution.bindparams.BindParameterServiceUi;
import com.raldaro.toad.ui.worksheet.service.SqlParserFactory;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractExecuteHandler {
    private static final Logger LOGGER = Logger.getLogger(AbstractExecuteHandler.class);

    /**
     * Injected into the field after construction; it supplies the language-specific parser for the
     * bind-parameter processor.
     */
    @Inject
    protected SqlParserFactory parserFactory;

    @Execute
    public void execute(IWorksheetPart part, IEclipseContext context, Shell shell){
        IConnector connector = part.getConnector();
        IExecutorPool pool = connector.getExecutorPool();
        // The executor pool is checked here, not the connector as in canExecute. A logged-off pool
        // only logs at debug level and returns without telling the user.
        if (!pool.isLoggedOn()) {
            LOGGER.debug(
                "Attempt to execute statement on logged off executor pool");
            return;
        }

        IStatementsExecutionResolver resolver = getStatementsResolver(part);

        List<IParseInfo> statements = resolver.getStatementsToExecute(getExecutionMode());
        //empty editor
        if(statements.isEmpty())
            return;

        // Posts toolbar enablement updates when the job starts and when it finishes, so toolbar
        // items can follow the running state.
        MainToolbarUIUpdateListener mainToolbarUIUpdateListener = new MainToolbarUIUpdateListener();
        BindParameterService bindParameterService = getBindParameterService(connector, context);
        IDocumentModifier documentModifier = part.getDocumentModifier();
        // Built through the overridable hook, so explain subclasses swap in their own job type.
        Job executionJob = createExecutionJob(connector, statements, documentModifier, bindParameterService, context);

        // Injection has to happen before the listener is attached and the job is scheduled, so
        // that injected members, such as the listener's event broker, are set when job events
        // fire.
        ContextInjectionFactory.inject(executionJob, context);
        ContextInjectionFactory.inject(mainToolbarUIUpdateListener, context);

        executionJob.addJobChangeListener(mainToolbarUIUpdateListener);
        executionJob.setName("SQL Editor Script Execution");
        // Job.LONG ranks the job below interactive and short jobs in the Eclipse job manager.
        executionJob.setPriority(Job.LONG);
        executionJob.schedule();
    }

    protected Job createExecutionJob(IConnector connector, List<IParseInfo> statements, IDocumentModifier documentModifier,
        BindParameterService bindParameterService, IEclipseContext context) {

        ParseInfoToCommandAdapter commandAdadapter = new ParseInfoToCommandAdapter();

        // Filtering runs after the emptiness check in execute, so the job may get fewer statements
        // than the resolver returned.
        List<IParseInfo> filteredStatements = filterStatements(connector, statements);
        return new ExecutionJob(connector, bindParameterService, filteredStatements, commandAdadapter, documentModifier,
            getExecutionMode(), context);
    }

    /**
     * Builds the UI part and the processor, injecting each from the handler's context, and then
     * combines them. The processor gets a parser for the connector's language and shares the same
     * UI part instance as the service.
     */
    private BindParameterService getBindParameterService(IConnector connector, IEclipseContext context) {
        BindParameterServiceUi bindParameterServiceUIUi = new BindParameterServiceUi(connector);
        ContextInjectionFactory.inject(bindParameterServiceUIUi, context);

        BindParameterProcessor bindParameterProcessor = new BindParameterProcessor(connector, parserFactory.getParser(connector.getLanguage()), bindParameterServiceUIUi);
        ContextInjectionFactory.inject(bindParameterProcessor, context);

        return new BindParameterService(bindParameterProcessor, bindParameterServiceUIUi);
    }

    protected abstract IStatementsExecutionResolver.EExecutionMode getExecutionMode();

    /**
     * Returns null for a null part; canExecute treats a null resolver as disabled.
     */
    protected IStatementsExecutionResolver getStatementsResolver(IWorksheetPart part) {

        if (part != null) {
            return part.getExecutionStatementsResolver();
        }

        return null;
    }

    /**
     * By default the list is returned unchanged. canExecute and createExecutionJob both use this
     * hook, so enablement matches what a subclass would actually run.
     */
    protected List<IParseInfo> filterStatements(IConnector connector, List<IParseInfo> statements) {
        return statements;
    }

    @CanExecute
    public boolean canExecute(IWorksheetPart part, ISingleJobComponent singleJobComponent, IE4ResultEditorPart resultEditorPart) {
        // A missing connector or a logged-off connector disables the command before the resolver
        // is consulted.
        if (part.getConnector() == null || !part.getConnector().isLoggedOn())
            return false;

        IStatementsExecutionResolver resolver = getStatementsResolver(part);

        IEditStateInfoProvider editStateInfoProvider = resultEditorPart.getEditStateInfoProvider();
        // Any active edit or pending change in the result editor disables execution.
        if (resolver == null || editStateInfoProvider.isEditingActive() || editStateInfoProvider.hasChanges())
            return false;

        List<IParseInfo> statements = filterStatements(part.getConnector(), resolver.getStatementsToExecute(getExecutionMode()));
        // Only one job may run per single-job component; for example, with three statements
        // selected and a job still running, this returns false.
        return !statements.isEmpty() && !singleJobComponent.hasRunningJob();
    }

}

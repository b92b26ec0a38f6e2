/*
 * Runs a list of parsed worksheet statements as one background SQL script and publishes their
 * result sets to the worksheet's result view. run first posts a start event and turns each parse
 * info into a command via the adapter. It then attaches listeners and installs an empty result on
 * the UI thread. Each command is executed in turn through the connector's executor pool, and
 * result-set results are appended as statement results. The job stops at the first execution
 * exception, result-building failure or cancellation, and each of these exits posts a finish
 * event. canceling shares currentCommand with run under a lock, so a cancel request can reach the
 * JDBC statement that is running.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ExecutionScriptFinishEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ExecutionScriptStartEventBuilder;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.api.SingleJobComponentJob;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultFactory;
import com.raldaro.toad.ui.execution.result.api.ResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.StatementResultFactoryProvider;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.ui.worksheet.execution.bindparams.BindParameterService;
import com.raldaro.toad.ui.worksheet.execution.listeners.ExecutionStatsListener;
import com.raldaro.toad.ui.worksheet.execution.listeners.InfoPanelExecutionListener;
import com.raldaro.toad.ui.worksheet.execution.listeners.RefreshModelExecutionListenerFactory;
import com.raldaro.toad.ui.worksheet.execution.listeners.WorkLogExecutionListener;
import com.raldaro.toad.ui.worksheet.execution.listeners.WorksheetCAHidingOnExecutionListener;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;

/**
 * Subclasses override setChunkType, createNewStatementResult and setInput to change how commands
 * are tagged and where results are shown.
 */
public class ExecutionJob extends SingleJobComponentJob {

    private static final Logger LOGGER = Logger.getLogger(ExecutionJob.class);
    private final IConnector connector;
    private final List<IParseInfo> statements;
    private final IParseInfoToCommandAdapter commandAdapter;
    private final BindParameterService bindParamService;
    /**
     * Non-null only while the executor pool is running a command; it is read by canceling on
     * another thread, so it is always accessed under currentCommandLock.
     */
    private IExecutable currentCommand;
    private final IDocumentModifier documentModifier;
    private final Object currentCommandLock = new Object();

    @Inject
    private IWorksheetPart worksheet;
    @Inject
    private IEclipseContext context;
    @Inject
    private UISynchronize sync;
    @Inject
    private DataModelFactoryProvider dataModelFactoryProvider;
    @Inject
    private ResultFactoryProvider resultFactoryProvider;
    @Inject
    private StatementResultFactoryProvider statementResultFactoryProvider;
    @Inject
    private WorkLogManager workLogManager;
    @Inject
    private ReExecuteSupportFactoryProvider reExecuteSupportFactoryProvider;
    /**
     * Only its name is used, as the execution mode in the start event.
     */
    private final IStatementsExecutionResolver.EExecutionMode mode;

    /**
     * Created in initExecutionListeners and used by signalCancel, so it is null until run has
     * attached the listeners.
     */
    ExecutionStatsListener executionStatsListener;

    public ExecutionJob(IConnector connector, BindParameterService bindParamService, List<IParseInfo> statements,
            IParseInfoToCommandAdapter commandAdapter, IDocumentModifier documentModifier, IStatementsExecutionResolver.EExecutionMode mode, IEclipseContext context) {
        super("SQL Editor Script Execution",
                context.get(ISingleJobComponent.class));
        this.connector = connector;
        this.statements = statements;
        this.bindParamService = bindParamService;
        this.commandAdapter = commandAdapter;
        this.documentModifier = documentModifier;
        this.mode = mode;
    }

    /**
     * Statements for which the adapter returns null are skipped, so the script can hold fewer
     * commands than statements.size(), while the start event and listeners still use
     * statements.size().
     */
    private SqlScript createScript() {
        SqlScript script = new SqlScript();
        for (int i = 0; i < statements.size(); i++) {
            IParseInfo statement = statements.get(i);
            Executable command = commandAdapter.getCommand(statement);
            if (command != null) {
                // An unnamed statement gets its model name from the command name the parser
                // derives from the command source; a named statement uses its own name.
                if (Str.isEmpty(statement.getName())) {
                    command.setChunkModelName(connector.createModelName(QP5
                            .executeWithResult(connector.getLanguage(), (qp5) -> qp5.getCommandName(command.getSource()))));
                } else {
                    command.setChunkModelName(connector.createModelName(statement.getName()));
                }
                setChunkType(command, statement);
                // Uses the statement's extended size as the command length, so the command's range
                // matches the parsed statement in the document.
                command.setPosition(statement.getOffset(), statement.getExtSize());
                command.setLogLevel(IExecutable.LogLevel.RECALL);
                script.append(command);
            }
        }
        return script;
    }

    protected void setChunkType(Executable command, IParseInfo statement) {
        command.setChunkType(statement.getType());
    }

    /**
     * counter is incremented before the parameters are bound, so it counts the command being
     * processed even when that command is cancelled. For example, a cancel during the third
     * command reports 3 executed statements. Each exit reports the elapsed time since startTime.
     */
    @Override
    protected IStatus run(IProgressMonitor monitor) {
        long startTime = System.currentTimeMillis();
        int counter = 0;
        sendExecutionStart(startTime);
        SqlScript script = createScript();
        initExecutionListeners(script);

        IResultFactory resultFactory = resultFactoryProvider.createResultFactory(context);
        IResult result = resultFactory.createResult();
        // The result must be set as input on the UI thread before any statement result is added,
        // because the statement results are added to this same object.
        sync.syncExec(() -> setInput(result));

        for (IExecutable command : script.getCommands()) {
            counter++;
            // Binding can open a parameter prompt; if the user cancels it, the monitor is marked
            // cancelled, and the check right below stops before the command runs.
            bindParameters(command, monitor);
            if (monitor.isCanceled()) {
                signalCancel(command);
                sendExecutionFinish(false, counter, System.currentTimeMillis() - startTime);
                return Status.CANCEL_STATUS;
            }
            IExecutionResult executionResult;
            // Publishing the command lets canceling cancel its JDBC statement while the executor
            // call below blocks.
            synchronized (currentCommandLock) {
                currentCommand = command;
            }
            // Stop the execution if an exception happens
            executionResult = connector.getExecutorPool().executeInUIE(command, workLogManager.getCurrentSource(),
                    ExecutorOperationPriority.STATEMENT_EXECUTION);
            synchronized (currentCommandLock) {
                currentCommand = null;
            }
            // An execution error ends the script with OK_STATUS rather than an error status; the
            // failure is only reported through the unsuccessful finish event.
            if (executionResult.hasExecutionException()) {
                sendExecutionFinish(false, counter, System.currentTimeMillis() - startTime);
                return Status.OK_STATUS;
            }

            try {
                // Only valid results that are result sets produce a statement result; other
                // commands, such as DML, add nothing to the result view.
                if (command.getResult().isValid() && command.getResult().isResultSet()) {
                    IReExecuteSupportFactory reExecuteSupportFactory = reExecuteSupportFactoryProvider.createFactory(connector.getExecutorPool(), command, result, context, documentModifier);
                    IStatementResult newStatementResult = createNewStatementResult(connector.getExecutorPool(), command, dataModelFactoryProvider.createFactory(),
                            executionResult, resultFactory, result, reExecuteSupportFactory);
                    sync.syncExec(() -> result.addStatementResult(newStatementResult));
                }
            } catch (SQLException | CoreException e) {
                LOGGER.error("Result Set creation failed", e);
                sendExecutionFinish(false, counter, System.currentTimeMillis() - startTime);
                return new Status(IStatus.ERROR, "com.raldaro.toad.ui.worksheet", "SQL Editor Script Execution Failed", e);
            }

            // This second check catches a cancel that arrived while the command ran (canceling may
            // have stopped its statement), so no later commands start.
            if (monitor.isCanceled()) {
                signalCancel(command);
                sendExecutionFinish(false, counter, System.currentTimeMillis() - startTime);
                return Status.CANCEL_STATUS;
            }
        }
        // Reached only when every command ran without an exception or cancel, and then counter
        // equals the number of commands in the script.
        sendExecutionFinish(true, counter, System.currentTimeMillis() - startTime);
        return Status.OK_STATUS;
    }

    /**
     * Does nothing when the context has no result controller, so the job can run without a visible
     * result view.
     */
    protected void setInput(IResult result) {
        IResultController resultController = context.get(IResultController.class);
        Optional.ofNullable(resultController).ifPresent(controller -> controller.setResultInput(result));
    }

    /**
     * Tags the result with EditingComponent.WORKSHEET; ExplainExecutionJob overrides this to build
     * explain-plan results instead.
     */
    protected IStatementResult createNewStatementResult(IExecutorPool executorPool, IExecutable command,
            IDataModelFactory dataModelFactory,
            IExecutionResult executionResult, IResultFactory resultFactory, IResult result, IReExecuteSupportFactory reExecuteSupportFactory) throws SQLException {
        return getResultFactory().createNewStatementResult(executorPool, command, dataModelFactory,
                executionResult, resultFactory, result, reExecuteSupportFactory, EditingComponent.WORKSHEET);
    }

    /**
     * Asks the provider for a factory on each call, using this job's context.
     */
    protected IStatementResultFactory getResultFactory() {
        return statementResultFactoryProvider.createResultFactory(context);
    }

    /**
     * Reports statements.size(), which can be larger than the number of commands actually created.
     */
    private void sendExecutionStart(long startTime) {
        ExecutionScriptStartEventBuilder executionScriptStartEventBuilder = new ExecutionScriptStartEventBuilder();
        executionScriptStartEventBuilder.executionMode(mode.name()).statementsToExecute(statements.size()).executionStartTime(startTime)
                .worksheetId(worksheet.getId());
        EventBroker.getInstance().post(executionScriptStartEventBuilder.build());
    }

    /**
     * Fires AFTER_EXECUTE itself, so that listeners waiting for the end of the command (stats,
     * info panel, work log, refresh) also finish on a cancel, and then closes the command.
     */
    private void signalCancel(IExecutable command) {
        executionStatsListener.setCancelled();
        command.fireSqlExecutionEvent(new CommandExecutionEvent(connector,
                ICommandExecutionListener.CommandExecutionEventType.AFTER_EXECUTE, command));
        command.close();
    }

    /**
     * The content-assist hider goes only on the first command, so it acts once per script; the
     * other four listeners go on every command.
     */
    private void initExecutionListeners(SqlScript script) {
        AbstractAfterSqlExecutionRefresher refresher = UIRegistry.getAfterSqlExecutionRefresher(connector);

        InfoPanelExecutionListener infoPanelExecutionListener = new InfoPanelExecutionListener();
        executionStatsListener = new ExecutionStatsListener(statements.size());
        WorkLogExecutionListener worklogExecutionListener = new WorkLogExecutionListener(workLogManager.getCurrentSource(),
                executionStatsListener);
        // The stats listener is put into the context before the injections below, so those
        // injections can resolve it.
        context.set(ExecutionStatsListener.class, executionStatsListener);
        ContextInjectionFactory.inject(infoPanelExecutionListener, context);
        RefreshModelExecutionListenerFactory refreshModelExecutionListenerFactory = new RefreshModelExecutionListenerFactory(statements.size(), connector, refresher);
        ContextInjectionFactory.inject(refreshModelExecutionListenerFactory, context);
        SqlExecutionAdapter refreshModelExecutionListener = refreshModelExecutionListenerFactory.create();
        WorksheetCAHidingOnExecutionListener worksheetContentAssistHider = new WorksheetCAHidingOnExecutionListener();
        ContextInjectionFactory.inject(worksheetContentAssistHider, context);

        List<IExecutable> commands = script.getCommands();

        if (!commands.isEmpty()) {
            commands.iterator().next().addSqlExecutionListener(worksheetContentAssistHider);

            commands.forEach(command -> {
                command.addSqlExecutionListener(executionStatsListener);
                command.addSqlExecutionListener(infoPanelExecutionListener);
                command.addSqlExecutionListener(worklogExecutionListener);
                command.addSqlExecutionListener(refreshModelExecutionListener);
            });
        }
    }

    /**
     * Called by the job framework when the job is cancelled. Cancels the running JDBC statement,
     * if there is one, without closing it: the command still runs on it and is closed when the
     * job stops (signalCancel).
     */
    @Override
    protected void canceling() {
        // Uses the same lock as run, so currentCommand cannot be cleared between the null check
        // and the cancel call.
        synchronized (currentCommandLock) {
            if (currentCommand != null) {
                try {
                    Statement statement = currentCommand.getResult().getStatement();
                    if (statement != null) {
                        statement.cancel();
                    }
                } catch (SQLException e) {
                    LOGGER.error("Running command could not have been canceled", e);
                }
            }
        }
    }

    /**
     * The cancel flag is set through syncExec, so it is already set when this method returns and
     * run checks the monitor.
     */
    private void bindParameters(IExecutable command, IProgressMonitor monitor) {
        command.processBindParameters(bindParamService);
        if (bindParamService.isQueryCanceled()) {
            sync.syncExec(() -> monitor.setCanceled(true));
        }
    }

    /**
     * Posts a finish event with the worksheet id; run calls it on every exit path.
     */
    private void sendExecutionFinish(boolean successful, int executedStatements, long executionTime) {
        ExecutionScriptFinishEventBuilder executionScriptFinishEventBuilder = new ExecutionScriptFinishEventBuilder();
        executionScriptFinishEventBuilder.executedStatements(executedStatements).executionTime(executionTime)
                .successful(successful).worksheetId(worksheet.getId());
        EventBroker.getInstance().post(executionScriptFinishEventBuilder.build());
    }

    /**
     * Gives subclasses access to the injected context, for example ExplainExecutionJob.setInput.
     */
    protected IEclipseContext getContext() {
        return context;
    }
}

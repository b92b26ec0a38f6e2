/*
 * Turns the worksheet's selected statements into an explain-plan job instead of a plain execution
 * job. It reuses the base handler's execute and canExecute flow and overrides two hooks.
 * createExecutionJob wraps the plain parse-info adapter in an explain adapter. filterStatements
 * keeps only the statements that ExplainPlanStatementsFilter accepts for the connector. The base
 * canExecute calls the same filter, so a selection with no explainable statements disables the
 * command.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.editor.handlers.ExplainPlanStatementsFilter;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.execution.ExplainExecutionJob;
import com.raldaro.toad.ui.worksheet.execution.ParseInfoToCommandAdapter;
import com.raldaro.toad.ui.worksheet.execution.ParseInfoToExplainCommandAdapter;
import com.raldaro.toad.ui.worksheet.execution.bindparams.BindParameterService;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;

public abstract class AbstractExecuteExplainHandler extends AbstractExecuteHandler {

    @Override
    protected Job createExecutionJob(IConnector connector, List<IParseInfo> statements, IDocumentModifier documentModifier,
        BindParameterService bindParameterService, IEclipseContext context) {

        //need 2 providers - parseInfo -> statemnt parser to create commands
        ParseInfoToCommandAdapter parseInfoToCommandAdapter = new ParseInfoToCommandAdapter();
        // The explain statement is built lazily for each command source. On every call the factory
        // is looked up again from the connector and given the connector's version.
        UnaryOperator<String> explainCommandProvider =
            (commandSource) -> DatabaseSystemCoreFactories.getFactory(connector).getExplainPlanFactory()
                .createStatement(commandSource, connector.getVersion());

        // The explain adapter gets both the operator and the plain adapter.
        ParseInfoToExplainCommandAdapter commandAdadapter = new ParseInfoToExplainCommandAdapter(explainCommandProvider, parseInfoToCommandAdapter);
        // Goes through the override below, so only explainable statements reach the job.
        List<IParseInfo> filteredStatements = filterStatements(connector, statements);

        return new ExplainExecutionJob(connector, bindParameterService, filteredStatements, commandAdadapter, documentModifier, getExecutionMode(), context);
    }

    @Override
    protected List<IParseInfo> filterStatements(IConnector connector, List<IParseInfo> statements) {
        // Each statement is tested by one filter instance bound to this connector. Order is kept,
        // and a new list is returned.
        return statements.stream().filter(new ExplainPlanStatementsFilter(connector)).collect(Collectors.toList());
    }
}

/*
 * Prepares a re-execution job by creating the listeners it needs and publishing them in the given
 * context. The job's injected fields are resolved from that context. Because each call overwrites
 * the same context keys, the most recent call decides which listeners a later injection receives.
 * The returned job is not injected here, so the caller must inject it before scheduling.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IWorksheetResultController;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.execution.listeners.ExecutionStatsListener;
import com.raldaro.toad.ui.worksheet.execution.listeners.InfoPanelExecutionListener;

import java.util.Map;

import javax.inject.Singleton;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ReExecutionJobFactory {

    /**
     * A re-execution always runs a single statement, so the statistics listener expects exactly
     * one.
     */
    private static final int STATEMENTS_COUNT = 1;

    public Job createJob(IExecutorPool executorPool,
        IExecutable reExecuteCommand,
        IWorksheetResultController resultController,
        IResult result,
        IStatementResult originalStatementResult,
        IDocumentModifier documentModifier, IEclipseContext context,
        Map<String, Object> resultMetadata) {
        // Holds the original statement result, which the new result replaces in place.
        ResultChangeListener resultChangeListener = new ResultChangeListener(resultController, result, originalStatementResult);
        InfoPanelExecutionListener infoPanelExecutionListener = new InfoPanelExecutionListener();
        ExecutionStatsListener executionStatsListener = new ExecutionStatsListener(STATEMENTS_COUNT);
        // Published before the other listeners are injected, in case their injection needs it from
        // the context.
        context.set(ExecutionStatsListener.class, executionStatsListener);
        // The two listeners are injected first and then set in the context, so the job receives
        // fully injected instances when it is injected later.
        ContextInjectionFactory.inject(infoPanelExecutionListener, context);
        ContextInjectionFactory.inject(resultChangeListener, context);
        context.set(InfoPanelExecutionListener.class, infoPanelExecutionListener);
        context.set(ResultChangeListener.class, resultChangeListener);
        return new ReExecutionJob(executorPool, reExecuteCommand, result, documentModifier, resultMetadata, context);
    }

}

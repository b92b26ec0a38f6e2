/*
 * Creates ExecutionResultProcessor instances and injects them from a caller-given context, so that
 * their providers resolve against that context.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ExecutionResultProcessorFactory {
    public ExecutionResultProcessor createExecutionResultProcessor(IExecutorPool executorPool,
            IExecutable reExecuteCommand, IResult result, IDocumentModifier documentModifier, IEclipseContext context) {
        ExecutionResultProcessor executionResultProcessor = new ExecutionResultProcessor(executorPool,
                reExecuteCommand, result, documentModifier);
        // Injection must happen here because the processor's constructor sets only its final
        // fields and createStatementResult relies on the injected providers.
        ContextInjectionFactory.inject(executionResultProcessor, context);
        return executionResultProcessor;
    }
}

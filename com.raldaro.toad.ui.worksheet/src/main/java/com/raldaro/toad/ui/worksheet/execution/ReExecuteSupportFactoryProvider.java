/*
 * Injectable singleton that turns the pieces of one executed statement into a worksheet re-execute
 * support factory. Every call creates a new factory, so nothing is shared between callers except
 * this provider instance.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class ReExecuteSupportFactoryProvider {
    public IReExecuteSupportFactory createFactory(IExecutorPool executorPool, IExecutable reExecuteCommand,
        IResult result, IEclipseContext context, IDocumentModifier documentModifier) {
        // Arguments are passed on in the same order, so no defaults are added here.
        return new WorksheetReExecuteSupportFactory(executorPool, reExecuteCommand, result, context, documentModifier);
    }
}

/*
 * Hands out factories for worksheet re-execute support. Creatable and singleton, so dependency
 * injection makes one shared instance on demand; each call builds a new factory holding the given
 * pool, command, result, context and document modifier.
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
public class WorksheetReExecuteSupportFactoryProvider {

  public IReExecuteSupportFactory createReExecuteSupportFactory(final IExecutorPool executorPool, final IExecutable command,
      final IResult result, final IEclipseContext context, final IDocumentModifier documentModifier) {
    return new WorksheetReExecuteSupportFactory(executorPool, command, result, context, documentModifier);
  }
}

/*
 * Builds re-execute support objects for worksheet statement results. The factory keeps one
 * execution's executor pool, command, overall result, Eclipse context and document modifier. Each
 * createSupport call pairs these with a single statement result and picks an explain or result
 * controller from the context. It also adds a where-condition appender built from the connector's
 * language and text helper, then runs context injection on the new object.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.execution.result.api.IExplainController;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupport;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IWorksheetResultController;
import com.raldaro.toad.ui.execution.result.api.filter.WhereConditionCreator;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

class WorksheetReExecuteSupportFactory implements IReExecuteSupportFactory {

  private final IEclipseContext context;
  private final IExecutorPool executorPool;
  private final IExecutable originalCommand;
  private final IResult result;
  private final IDocumentModifier documentModifier;

  public WorksheetReExecuteSupportFactory(final IExecutorPool executorPool, final IExecutable originalCommand, final IResult result,
          final IEclipseContext context, final IDocumentModifier documentModifier) {
    this.originalCommand = originalCommand;
    this.executorPool = executorPool;
    this.result = result;
    this.context = context;
    this.documentModifier = documentModifier;
  }

  @Override
  public IReExecuteSupport createSupport(final IStatementResult originalStatementResult) {
    // The appender and its condition creator both ask the executor pool for its connector at the
    // moment of this call.
    final WorksheetReExecuteSupport worksheetReExecuteSupport= new WorksheetReExecuteSupport(originalStatementResult, originalCommand,
        getController(originalStatementResult), executorPool, result, documentModifier, new WhereConditionAppender(executorPool.getConnector().getLanguage(),
            new WhereConditionCreator(executorPool.getConnector().getTextHelper())));

    // Injection runs after construction, so members the support receives from the context are not
    // yet set inside its constructor.
    ContextInjectionFactory.inject(worksheetReExecuteSupport, context);

    return worksheetReExecuteSupport;
  }

  /**
   * An explain result gets the context's explain controller and any other result gets the result
   * controller. Either one is cast to IWorksheetResultController, so the object registered in the
   * context must implement it.
   */
  private IWorksheetResultController getController(final IStatementResult originalStatementResult) {
    if(originalStatementResult instanceof IExplainController){
      return (IWorksheetResultController) context.get(IExplainController.class);
    }
    return (IWorksheetResultController) context.get(IResultController.class);
  }

}

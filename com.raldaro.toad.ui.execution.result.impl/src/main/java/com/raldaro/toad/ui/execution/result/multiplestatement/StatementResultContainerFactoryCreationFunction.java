/*
 * Context function that, when its key is looked up in an Eclipse context, builds a
 * StatementResultContainerFactory by injection from that context.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class StatementResultContainerFactoryCreationFunction extends ContextFunction {

   @Override
   public Object compute(IEclipseContext context, String contextKey) {
      return ContextInjectionFactory.make(StatementResultContainerFactory.class, context);
   }

}

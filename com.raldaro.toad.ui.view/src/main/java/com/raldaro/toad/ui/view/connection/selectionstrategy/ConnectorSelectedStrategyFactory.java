/*
 * For a selected connector, a double click yields a strategy that toggles its connection. A
 * selection change yields one that makes it the active connector, and other actions get the no-op
 * default.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.core.IConnector;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.jface.viewers.IStructuredSelection;

class ConnectorSelectedStrategyFactory implements ISelectStrategyFactory {
   @Override
   public ISelectStrategy create(ISelectionContext context) {
      IConnector cn = (IConnector) ((IStructuredSelection)context.getSelection()).getFirstElement();
      switch (context.getAction()) {
         case DOUBLE_CLICK:
           ToggleConnectorStrategy strategy = new ToggleConnectorStrategy(cn);
           // Strategies are created with new, so their @Inject fields are filled from the
           // selection's Eclipse context before they are returned.
           ContextInjectionFactory.inject(strategy, context.getEclipseContext());
           return strategy;
         case SELECTION_CHANGED:
           SetActiveConnectorStrategy setActiveConnectorStrategy = new SetActiveConnectorStrategy(cn);
           ContextInjectionFactory.inject(setActiveConnectorStrategy, context.getEclipseContext());
           return setActiveConnectorStrategy;
         default:
           return ISelectStrategy.DEFAULT;
      }
   }
}

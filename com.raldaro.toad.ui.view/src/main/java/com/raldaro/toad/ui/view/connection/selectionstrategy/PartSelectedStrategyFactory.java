/*
 * Builds strategies for a selected workbench editor part. A double click activates it. A selection
 * change runs a composite that makes the editor's connector active if the editor supplies one, and
 * brings the editor to the top when linking is on.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.ui.services.IConnectorSupplier;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

class PartSelectedStrategyFactory implements ISelectStrategyFactory {

   @Override
   public ISelectStrategy create(ISelectionContext context) {
      // The cast is unchecked, so callers must pass a structured selection whose first element is
      // an IEditorPart.
      IEditorPart part = (IEditorPart) ((IStructuredSelection)context.getSelection()).getFirstElement();
      switch (context.getAction()) {
         case DOUBLE_CLICK: {
            return new PartActivateStrategy(part);
         }
         case SELECTION_CHANGED:
         {
            SelectStrategyComposite composite = new SelectStrategyComposite();
            if (part instanceof IConnectorSupplier) {
               SetActiveConnectorStrategy strategy = new SetActiveConnectorStrategy(((IConnectorSupplier)part).getConnector());
               ContextInjectionFactory.inject(strategy, context.getEclipseContext());
               composite.add(strategy);
            }
            if (context.isLinkWith()) {
               composite.add(new PartBringToTopStrategy(part));
            }
            return composite;
         }
         default:
            return ISelectStrategy.DEFAULT;
      }
   }

}

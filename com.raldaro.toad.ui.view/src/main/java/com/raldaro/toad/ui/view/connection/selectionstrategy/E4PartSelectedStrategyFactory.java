/*
 * Builds strategies for a selected e4 model part. A double click activates the part. A selection
 * change runs a composite that may make the part's connector active and, when linking is on, bring
 * the part to the top. The caller injects eclipseContext after construction, before create is
 * called.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.ui.services.IConnectorSupplier;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

class E4PartSelectedStrategyFactory implements ISelectStrategyFactory {
   @Inject
   private IEclipseContext eclipseContext;
   private final MPart part;
   public E4PartSelectedStrategyFactory(MPart part) {
         this.part = part;
   }
   @Override
   public ISelectStrategy create(ISelectionContext context) {
      switch (context.getAction()) {
         case DOUBLE_CLICK: {
            // The injected context becomes the fallback for parts that have no context of their
            // own.
            return new E4PartActivateStrategy(part, eclipseContext);
         }
         case SELECTION_CHANGED:
         {
            SelectStrategyComposite composite = new SelectStrategyComposite();
            // When neither condition holds, the composite is empty and does nothing.
            if (part.getObject() instanceof  IConnectorSupplier) {
               SetActiveConnectorStrategy strategy = new SetActiveConnectorStrategy(((IConnectorSupplier)part.getObject()).getConnector());
               ContextInjectionFactory.inject(strategy, eclipseContext);
               composite.add(strategy);
            }
            if (context.isLinkWith()) {
               composite.add(new E4PartBringToTopStrategy(part));
            }
            return composite;
         }
         default:
            return ISelectStrategy.DEFAULT;
      }
   }

}

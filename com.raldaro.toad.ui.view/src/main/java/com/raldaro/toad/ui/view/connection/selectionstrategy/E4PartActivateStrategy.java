/*
 * Activates an e4 model part through the EPartService found in the part's own context, falling
 * back to the connections view context when the part has none.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

class E4PartActivateStrategy implements ISelectStrategy {
   private final MPart part;
   private final IEclipseContext connectionViewContext;
   
   E4PartActivateStrategy(MPart part, IEclipseContext connectionViewContext) {
      this.part = part;
      this.connectionViewContext = connectionViewContext;
   }
   @Override
   public void performAction() {
     Optional.ofNullable(part.getContext())
        .ifPresentOrElse(this::activatePart, 
              ()->activatePart(connectionViewContext));
   }

   private void activatePart(IEclipseContext context) {
       // If the chosen context has no EPartService, nothing happens; a part context that lacks the
       // service does not fall back to the view context.
       Optional.ofNullable(context.get(EPartService.class))
           .ifPresent(partService ->  partService.activate(part)) ;
   }
}

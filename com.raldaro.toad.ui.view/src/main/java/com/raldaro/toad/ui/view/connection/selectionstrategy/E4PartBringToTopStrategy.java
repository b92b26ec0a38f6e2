/*
 * Brings a workbench part to the top of its stack using the EPartService held in the part's own
 * context, with no fallback to any other context.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class E4PartBringToTopStrategy implements ISelectStrategy {
   private final MPart part;
   public E4PartBringToTopStrategy(MPart part) {
      this.part = part;
   }
   
   @Override
   public void performAction() {
      // Does nothing when the part has no context or its context holds no EPartService.
      Optional.ofNullable(part.getContext())
      .map(this::getPartService)
      .ifPresent(this::bringtoTop);
   }
   private void bringtoTop(EPartService s) {
      s.bringToTop(part);
   }
   
   /**
    * Returns null when the context holds no EPartService, which leaves the Optional in
    * performAction empty so bringtoTop is skipped.
    */
   private EPartService getPartService(IEclipseContext c) {
      return c.get(EPartService.class);
   }
   
}

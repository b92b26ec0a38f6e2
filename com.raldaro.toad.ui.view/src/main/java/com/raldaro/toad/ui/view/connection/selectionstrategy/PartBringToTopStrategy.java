/*
 * Brings an editor part to the top of its site's page; PartSelectedStrategyFactory adds it when
 * linking is on.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import org.eclipse.ui.IEditorPart;

class PartBringToTopStrategy implements ISelectStrategy {
   private final IEditorPart part;
   PartBringToTopStrategy(IEditorPart part) {
      this.part = part;
   }
   @Override
   public void performAction() {
      part.getSite().getPage().bringToTop(part);
   }
}

/*
 * Activates a workbench editor part on its site's page; PartSelectedStrategyFactory creates it for
 * a double click.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import org.eclipse.ui.IEditorPart;

class PartActivateStrategy implements ISelectStrategy {
   private final IEditorPart part;
   PartActivateStrategy(IEditorPart part) {
      this.part = part;
   }
   @Override
   public void performAction() {
      part.getSite().getPage().activate(part);
   }

}

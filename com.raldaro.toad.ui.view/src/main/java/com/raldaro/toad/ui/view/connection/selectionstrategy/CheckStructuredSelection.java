/*
 * Guards another factory so that it only ever sees structured selections; any other selection type
 * gets the no-op ISelectStrategy.DEFAULT.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import org.eclipse.jface.viewers.IStructuredSelection;

public class CheckStructuredSelection implements ISelectStrategyFactory {
   private final ISelectStrategyFactory factory;
   public CheckStructuredSelection(ISelectStrategyFactory factory) {
      this.factory = factory;
   }
   
   @Override
   public ISelectStrategy create(ISelectionContext context) {
      // Delegates rely on this check to cast the selection without testing it again.
      if (context.getSelection() instanceof  IStructuredSelection) {
         return factory.create(context);
      } else {
         return ISelectStrategy.DEFAULT;
      }
   }
}

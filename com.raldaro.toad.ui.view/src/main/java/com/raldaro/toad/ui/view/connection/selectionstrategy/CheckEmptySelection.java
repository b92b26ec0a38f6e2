/*
 * Guards another factory: an empty selection yields the no-op ISelectStrategy.DEFAULT, and only a
 * non-empty one is passed on to the wrapped factory.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

public class CheckEmptySelection implements ISelectStrategyFactory {
   private final ISelectStrategyFactory factory;
   public CheckEmptySelection(ISelectStrategyFactory factory) {
      this.factory = factory;
   }
   
   @Override
   public ISelectStrategy create(ISelectionContext context) {
      if (context.getSelection().isEmpty()) {
         return ISelectStrategy.DEFAULT;
      }
      return factory.create(context);
   }
}

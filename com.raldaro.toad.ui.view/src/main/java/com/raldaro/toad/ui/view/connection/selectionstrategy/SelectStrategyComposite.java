/*
 * Runs a list of strategies in the order they were added; with none added, performAction does
 * nothing.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import java.util.ArrayList;
import java.util.List;

class SelectStrategyComposite implements ISelectStrategy {
   private final List<ISelectStrategy> strategies = new ArrayList<>();
   
   public void add(ISelectStrategy strategy) {
      // Duplicates are kept and run once for each add.
      strategies.add(strategy);
   }
   @Override
   public void performAction() {
      for(ISelectStrategy strategy : strategies) {
         strategy.performAction();
      }
   }

}

/*
 * Command handler that opens sort column selection; the controller is optional, so the command
 * does nothing when the context holds none.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.sort.api.ISortController;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

public class SortDataHandler {

   @Execute
   public void execute(@Optional ISortController controller) {
      if (controller == null) {
         return;
      }
      controller.selectSortColumns();
   }

}

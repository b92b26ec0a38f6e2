/*
 * Forwards text operation codes to an ITextOperationTarget. The annotated canExecute always
 * returns false, so the handler stays disabled unless a subclass overrides it.
 */
package com.raldaro.toad.ui.handlers.e4;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.jface.text.ITextOperationTarget;

public abstract class AbstractTextOperationHandler {

   public void execute(final int textOperation, final ITextOperationTarget viewer) {
      viewer.doOperation(textOperation);
   }

   public boolean canExecute(final int textOperation, final ITextOperationTarget viewer) {
      return viewer.canDoOperation(textOperation);
   }

   @CanExecute
   public boolean canExecute() {
      return false;
   }
}

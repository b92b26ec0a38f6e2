/*
 * An e4 command handler that runs one fixed text operation code on the injected text operation
 * target, and enables the command only when that target accepts the same code.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class SurroundRoundBracketsHandler {

  @Execute
  public void execute(ITextOperationTarget textViewer) {
    textViewer.doOperation(54);
  }

  @CanExecute
  public boolean canExecute(ITextOperationTarget textViewer) {
    // Uses the same code, 54, as execute, so the command is enabled exactly when execute's call is
    // allowed.
    return textViewer.canDoOperation(54);
  }
}

/*
 * A dialog-based refactoring wizard that adds one input page. The page gets the same processor,
 * token and token type, so the name typed on the page reaches the processor that later builds the
 * change.
 */
package com.raldaro.toad.ui.refactoring.editor;

import com.raldaro.toad.qp5.IToken;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class RenameTokenWizard extends RefactoringWizard
{
   private final TokenRenameProcessor processor;
   private final IToken               tk;
   private final String               tokenType;

   public RenameTokenWizard(Refactoring refactoring, String tokenType, TokenRenameProcessor processor, IToken tk)
   {
      super(refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
      this.processor = processor;
      this.tk = tk;
      this.tokenType = tokenType;
   }

   @Override
   protected void addUserInputPages()
   {
      // The page and the wizard share one processor instance.
      NewTokenValueWizardPage up = new NewTokenValueWizardPage(processor, tk, tokenType);
      addPage(up);
   }

}

/*
 * Shows the copy table item only when the selection, passed to the inherited doEvaluate, is judged
 * through the item folder override, which accepts a folder of type TABLE. The selection is
 * optional in injection and may arrive null; the base class decides what that means.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Visible Expression for the menu item Copy Table Command
 */
public class CopyTableVisibleExpression extends VisibleExpression {
 
  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection) {
    return super.doEvaluate(selection);
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    // Any other type, such as a view or a foreign table, returns false.
    if (ModelType.TABLE == structure.getType()) {
      return true;
    }
    return false;
  }

}

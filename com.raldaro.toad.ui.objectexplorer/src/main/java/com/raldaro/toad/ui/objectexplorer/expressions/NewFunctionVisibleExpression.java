/*
 * Shows the new function item when the active UI factory has a FUNCTION wizard and the selection
 * passes the inherited doEvaluate. Function item folders qualify, as does a label folder named
 * exactly Functions. The exception is a Functions label sitting directly under a package item
 * folder.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class NewFunctionVisibleExpression extends NewDboVisibleExpression {
  private static final String FUNCTIONS = "Functions";

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    // The wizard check comes first; when it fails, the selection is not looked at.
    if (validateVisibility(factoryService.getActiveUIFactory(), ModelType.FUNCTION) && super.doEvaluate(selection)) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    if (ModelType.FUNCTION == structure.getType()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(LabelFolderStructure structure) {
    // Only the immediate parent is inspected, not any higher ancestor.
    IFolderStructure parent = structure.getParent();

    // For example, a Functions label under a schema item falls through to the name test and
    // returns true, but under a PACKAGE item it returns false. A null or non-item parent also
    // falls through.
    if (((null != parent) && (parent instanceof ItemFolderStructure)) && (ModelType.PACKAGE == ((ItemFolderStructure) parent).getType())) {
      return false;
    }
    return FUNCTIONS.equals(structure.getName());
  }

}

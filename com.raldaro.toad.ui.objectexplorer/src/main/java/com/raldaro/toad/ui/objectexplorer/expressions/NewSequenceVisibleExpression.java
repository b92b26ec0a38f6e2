/*
 * Shows the new sequence item when the active UI factory has a SEQUENCE wizard and the selection
 * passes the inherited doEvaluate. Sequence item folders and a label folder named exactly
 * Sequences qualify.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class NewSequenceVisibleExpression extends NewDboVisibleExpression {
  private static final String SEQUENCES = "Sequences";

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    // Evaluated left to right, so a missing wizard hides the item without consulting the
    // selection.
    if (validateVisibility(factoryService.getActiveUIFactory(), ModelType.SEQUENCE) && super.doEvaluate(selection)) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    if (ModelType.SEQUENCE == structure.getType()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(LabelFolderStructure structure) {
    // Exact, case-sensitive match; any other label name returns false.
    return SEQUENCES.equals(structure.getName());
  }
}

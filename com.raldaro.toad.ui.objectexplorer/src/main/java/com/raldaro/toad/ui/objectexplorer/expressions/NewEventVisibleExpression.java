/*
 * Shows the new event item when the active UI factory has an EVENT wizard and the selection passes
 * the inherited doEvaluate. Event item folders and a label folder named exactly Events qualify;
 * provider folders never do. The wizard test runs first, so the selection is examined only when a
 * wizard exists.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Expression Class for New Event command menu item
 */
public class NewEventVisibleExpression extends NewDboVisibleExpression {
  private static final String EVENTS = "Events";

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    // A FeatureNotAvailableException inside validateVisibility becomes a logged false, which hides
    // the item.
    if (validateVisibility(factoryService.getActiveUIFactory(), ModelType.EVENT) && super.doEvaluate(selection)) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    if (ModelType.EVENT == structure.getType()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(LabelFolderStructure structure) {
    // Exact, case-sensitive match, so "Event" or "events" return false.
    return EVENTS.equals(structure.getName());
  }

  @Override
  protected boolean validate(ProviderFolderStructure structure) {
    // Rejected regardless of the provider's content.
    return false;
  }

}

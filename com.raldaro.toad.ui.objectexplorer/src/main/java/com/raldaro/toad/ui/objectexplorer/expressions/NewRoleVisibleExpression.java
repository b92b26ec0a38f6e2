/*
 * Shows the new role item when the active UI factory has a ROLE wizard and the selection passes
 * the inherited doEvaluate. Role item folders qualify, and so does any label folder whose name
 * ends in Roles.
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

public class NewRoleVisibleExpression extends NewDboVisibleExpression {
  private static final String ROLES = "Roles";

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    // The selection is only examined after the wizard check succeeds.
    if (validateVisibility(factoryService.getActiveUIFactory(), ModelType.ROLE) && super.doEvaluate(selection)) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    if (ModelType.ROLE == structure.getType()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(LabelFolderStructure structure) {
    // A suffix match, not equality: "Roles" and a name such as "Login Roles" both pass, while
    // "Roles Admin" or "roles" fail.
    return structure.getName().endsWith(ROLES);
  }

}

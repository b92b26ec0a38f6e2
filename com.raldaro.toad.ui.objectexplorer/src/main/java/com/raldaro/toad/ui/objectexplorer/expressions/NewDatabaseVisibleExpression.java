/*
 * Shows the new database item only when the active UI factory offers a wizard for DATABASE and the
 * selection passes the inherited doEvaluate. The overrides accept database item folders and a
 * label folder named exactly Databases.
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

public class NewDatabaseVisibleExpression extends NewDboVisibleExpression {
  private static final String DATABASES = "Databases";

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    // validateVisibility logs and returns false when the wizard factory throws
    // FeatureNotAvailableException. The && then skips the selection check entirely.
    if (validateVisibility(factoryService.getActiveUIFactory(), ModelType.DATABASE) && super.doEvaluate(selection)) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    if (ModelType.DATABASE == structure.getType()) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(LabelFolderStructure structure) {
    return DATABASES.equals(structure.getName());
  }

}

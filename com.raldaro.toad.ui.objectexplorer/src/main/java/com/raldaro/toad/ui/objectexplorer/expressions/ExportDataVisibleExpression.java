/*
 * Shows the export data submenu for table or foreign table item folders, and for label folders
 * named exactly Tables or Foreign Tables. The selection is handed to the inherited doEvaluate.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Visible expression for Export Data submenu item
 */
public class ExportDataVisibleExpression extends VisibleExpression {
  /**
   * Matched case-sensitively with equals, so a label named "tables" or "Foreign tables" would not
   * qualify.
   */
  private static final String FOREIGN_TABLES = "Foreign Tables";
  private static final String TABLES = "Tables";

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection) {
    return super.doEvaluate(selection);
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    if ((ModelType.TABLE == structure.getType()) || (ModelType.FOREIGN_TABLE == structure.getType())) {
      return true;
    }
    return false;
  }

  @Override
  protected boolean validate(LabelFolderStructure structure) {
    // Both names must miss for false. For example, "Tables" fails the first negated test and
    // returns true, while "Views" matches neither name and returns false.
    if (!TABLES.equals(structure.getName()) && !FOREIGN_TABLES.equals(structure.getName())) {
      return false;
    }
    return true;
  }
}

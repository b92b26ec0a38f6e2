/*
 * Shows the count rows item for item folders of tables, views, materialized views and queryable
 * objects, passing the selection to the inherited doEvaluate.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;

import java.util.Arrays;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CountRowsVisibleExpression  extends VisibleExpression {

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection) {
    return super.doEvaluate(selection);
  }

  @Override
  protected boolean validate(ItemFolderStructure structure) {
    // The four-type list is rebuilt on each call and searched with contains. A FOREIGN_TABLE or
    // SEQUENCE folder, for example, returns false.
    return Arrays.asList(new ModelType[] {ModelType.TABLE, ModelType.VIEW, ModelType.MATERIALIZED_VIEW, ModelType.QUERYABLE}).contains(structure.getType());
  }
}

/*
 * Controls visibility of the drop item by passing the selection to the inherited doEvaluate and
 * overriding the model node check. That check accepts only item nodes whose model is neither a
 * method nor a variable and whose type is not server or sub-column. No connection or database
 * system test is made here, unlike the cascade variant.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IVariable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import java.util.Arrays;
import java.util.List;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DropVisibleExpression extends VisibleExpression {

  /**
   * DATABASE is not listed, so database items still pass here.
   */
  private static final List<ModelType> UNSUPPORTED = Arrays.asList(new ModelType[] { ModelType.SERVER, ModelType.SUB_COLUMN });

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection) {
    return super.doEvaluate(selection);
  }

  @Override
  protected boolean validate(ModelNode modelNode) {
    if (!modelNode.isItemNode()) {
      return false;
    }

    // Methods and variables are rejected by their model interface, whatever their type value is.
    if (modelNode.getModel() instanceof IMethod) {
      return false;
    }

    if (modelNode.getModel() instanceof IVariable) {
      return false;
    }

    return !UNSUPPORTED.contains(modelNode.getModel().getType());
  }
}

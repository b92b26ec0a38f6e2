/*
 * Shows the export script item when the active UI factory's resolver reports export-script support
 * for the selected model and the base class's own model check also agrees. Item and provider
 * folders are accepted unconditionally. evaluate stores the injected factory service in a field
 * before delegating, and the model node override reads that field. So the override depends on
 * evaluate having run first.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.commands.UICommand;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ExportScriptVisibleExpression extends VisibleExpression {
  /**
   * Replaced on every evaluate call and null before the first one.
   */
  private DatabaseSystemFactoryService factoryService;

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection, DatabaseSystemFactoryService factoryService) {
    this.factoryService = factoryService;
    return super.doEvaluate(selection);
  }

  @Override
  protected boolean validate(ModelNode modelNode) {
    IDbo model = modelNode.getModel();
    // A fresh resolver is built for each node, so no support answer carries over from a previously
    // checked model.
    IDboCommandSupportResolver resolver = factoryService.getActiveUIFactory().createDboCommandSupportResolver(UICommand.EXPORT_SCRIPT);
    // supports() is read only after the model has accepted the resolver, so this call must stay
    // before the test below.
    model.accept(resolver);
    // The resolver is consulted first, and && skips the base check whenever it reports no support.
    if (resolver.supports() && super.validate(modelNode)) {
      return true;
    }
    return false;
  }


  @Override
  protected boolean validate(ItemFolderStructure structure) {
    return true;
  }

  @Override
  protected boolean validate(ProviderFolderStructure structure) {
    return true;
  }

}

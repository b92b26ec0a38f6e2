/*
 * Decides whether the open command is visible for the object explorer selection. The selection
 * goes to the inherited doEvaluate. The ModelNode hook accepts an item node only if the active UI
 * factory has an open strategy for that node's model.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.StructuredSelection;

public class OpenVisibleExpression extends VisibleExpression {

    /**
     * Field-injected by e4, so it is set before evaluate runs, and it is read on each validate
     * call.
     */
    @Inject
    private DatabaseSystemFactoryService factoryService;

    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional StructuredSelection selection) {
        return super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ModelNode modelNode) {
        if (!modelNode.isItemNode()) {
            return false;
        }

        IDbo dbo = modelNode.getModel();
        if (null != factoryService.getActiveUIFactory().getOpenStrategyFactory().getStrategy(dbo)) {
            return true;
        }

        return false;
    }
}

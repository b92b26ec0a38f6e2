/*
 * Decides whether a set-active-database action is visible in the object explorer. The injected
 * evaluate hands the explorer selection to the base class, which here accepts only a single
 * selected element and then checks that element's node. The node passes only when it is not the
 * connection's current container and its folder structure is an item folder of DATABASE type.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SetActiveDatabaseVisibleExpression extends VisibleExpression {
    @Inject
    private ActiveConnectionService acs;
    
    @Evaluate
    public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection currentSelection) {
        return super.doEvaluate(currentSelection);
    }

    @Override
    protected boolean validate(IStructuredSelection currentSelection) {
        // Stricter than the base rule, which accepts any non-empty selection: exactly one element
        // is required.
        if (currentSelection.size() == 1) {
            return true;
        } 
        return false;
    }
    
    @Override
    protected boolean validate(ModelNode modelNode) {        
        // When no container is current, orElse(TRUE) lets the node through. When one is current,
        // the node whose model is that same instance (a reference comparison) is rejected.
        if (ActiveContainerService.getInstance().getCurrentContainer(acs.getConnector()).map(c -> modelNode.getModel() != c).orElse(Boolean.TRUE)) {
            // The base method dispatches on the folder structure's class, which reaches the
            // ItemFolderStructure override below.
            if (super.validate(modelNode)) {
                return true;
            }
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
}

/*
 * Decides whether a set-active-schema action is visible, with the same flow as the database
 * variant. Exactly one element must be selected, and its node must not be the connection's current
 * container. A node qualifies when its item folder has SCHEMA type. It also qualifies when it sits
 * in a provider folder whose parent is named "Schemas" or "Catalogs".
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SetActiveSchemaVisibleExpression extends VisibleExpression {
    /**
     * Compared with parent folder names in validate(ProviderFolderStructure) by exact,
     * case-sensitive equals.
     */
    private static final String CATALOGS = "Catalogs";
    private static final String SCHEMAS = "Schemas";
    
    @Inject
    private ActiveConnectionService acs;
    
    @Evaluate
    public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection currentSelection) {
        return super.doEvaluate(currentSelection);
    }

    @Override
    protected boolean validate(IStructuredSelection currentSelection) {
        if (currentSelection.size() == 1) {
            return true;
        } 
        return false;
    }
    
    @Override
    protected boolean validate(ModelNode modelNode) {        
        // The current-container check works as in the database variant: an absent container
        // passes, and the model identical to the current container is rejected.
        if (ActiveContainerService.getInstance().getCurrentContainer(acs.getConnector()).map(c -> modelNode.getModel() != c).orElse(Boolean.TRUE)) {
            if (super.validate(modelNode)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean validate(ItemFolderStructure structure) {
        if (ModelType.SCHEMA == structure.getType()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean validate(ProviderFolderStructure structure) {
        // Replaces the base rule, which only looks at label parents. Here a parent of any kind
        // passes, as long as its name matches.
        IFolderStructure parent = structure.getParent();
        // A provider folder at the root has no parent and is never offered.
        if (parent == null) {
            return false;
        }
        String parentName = parent.getName();
        if (SCHEMAS.equals(parentName) || CATALOGS.equals(parentName)) {
            return true;
        }
        return false;
    }
}

/*
 * Decides whether the new-type command is visible in the object explorer. The active UI factory
 * must accept ModelType.TYPE before the inherited doEvaluate checks the OE_SELECTION, which e4
 * passes as null when absent. Unlike the sibling expressions, it also overrides the
 * provider-folder hook.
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

public class NewTypeVisibleExpression extends NewDboVisibleExpression {

    private static final String TYPES = "Types";     

    
    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection, 
        DatabaseSystemFactoryService factoryService) {
        
        return validateVisibility(factoryService.getActiveUIFactory(), ModelType.TYPE) && super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        // An item folder counts only when its type is exactly TYPE.
        if (ModelType.TYPE == itemFolderStructure.getType()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
        return TYPES.equals(labelFolderStructure.getName());
    }
    
    /**
     * Provider folders never qualify here: this override returns false for every folder, whatever
     * the inherited version does.
     */
    @Override
    protected boolean validate(ProviderFolderStructure providerFolderStructure) {
        return false;
    }
}

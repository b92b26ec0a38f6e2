/*
 * Decides whether the new-user command is visible in the object explorer. Its @Evaluate method,
 * called by e4 with the active OE_SELECTION or null, requires the active UI factory to accept
 * ModelType.USER. Only then does it hand the selection to the inherited doEvaluate, whose folder
 * checks are the two validate overrides.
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

public class NewUserVisibleExpression extends NewDboVisibleExpression {

    private static final String USERS = "Users";     

    
    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection, 
        DatabaseSystemFactoryService factoryService) {
        
        return validateVisibility(factoryService.getActiveUIFactory(), ModelType.USER) && super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        if (ModelType.USER == itemFolderStructure.getType()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
        // Only a folder named exactly "Users" qualifies; other spellings or a null name yield
        // false.
        return USERS.equals(labelFolderStructure.getName());
    }
}

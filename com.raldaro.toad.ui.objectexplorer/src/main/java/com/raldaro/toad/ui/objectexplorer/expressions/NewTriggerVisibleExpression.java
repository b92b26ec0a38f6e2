/*
 * Decides whether the new-trigger command is visible in the object explorer. The factory check on
 * ModelType.TRIGGER runs first and, through &&, gates the inherited doEvaluate on the active
 * OE_SELECTION, which e4 injects as null when absent. Item folders qualify by model type and label
 * folders by name.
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

public class NewTriggerVisibleExpression extends NewDboVisibleExpression {

    /**
     * The label folder name must equal this exactly; calling equals on the constant returns false
     * for a null name rather than throwing.
     */
    private static final String TRIGGERS = "Triggers";     

    
    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection, 
        DatabaseSystemFactoryService factoryService) {
        
        return validateVisibility(factoryService.getActiveUIFactory(), ModelType.TRIGGER) && super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        if (ModelType.TRIGGER == itemFolderStructure.getType()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
        return TRIGGERS.equals(labelFolderStructure.getName());
    }
}

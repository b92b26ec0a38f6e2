/*
 * Decides whether the new-trigger-function command is visible in the object explorer. The
 * @Evaluate method receives the active OE_SELECTION, or null when none is present. The active UI
 * factory must accept ModelType.TRIGGER_FUNCTION before the inherited doEvaluate examines the
 * selection.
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

public class NewTriggerFunctionVisibleExpression extends NewDboVisibleExpression {

    /**
     * The folder name is matched with case-sensitive equals, so the text must agree exactly,
     * spaces included.
     */
    private static final String TRIGGER_FUNCTIONS = "Trigger Functions";     

    
    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection, 
        DatabaseSystemFactoryService factoryService) {
        
        return validateVisibility(factoryService.getActiveUIFactory(), ModelType.TRIGGER_FUNCTION) && super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        // Only the exact TRIGGER_FUNCTION type qualifies; a plain TRIGGER item does not.
        if (ModelType.TRIGGER_FUNCTION == itemFolderStructure.getType()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
        return TRIGGER_FUNCTIONS.equals(labelFolderStructure.getName());
    }
}

/*
 * Decides whether the new-table command is visible in the object explorer. The e4 framework calls
 * the @Evaluate method with the active OE_SELECTION, or null when none is present. It first checks
 * ModelType.TABLE against the active UI factory, then evaluates the selection through the
 * inherited doEvaluate, next to the validate overrides below.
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

public class NewTableVisibleExpression extends NewDboVisibleExpression {

    private static final String TABLES = "Tables";     

    
    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection, 
        DatabaseSystemFactoryService factoryService) {
        
        // The && short-circuits, so the selection is not inspected when the factory check fails.
        return validateVisibility(factoryService.getActiveUIFactory(), ModelType.TABLE) && super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        if (ModelType.TABLE == itemFolderStructure.getType()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
        return TABLES.equals(labelFolderStructure.getName());
    }
}

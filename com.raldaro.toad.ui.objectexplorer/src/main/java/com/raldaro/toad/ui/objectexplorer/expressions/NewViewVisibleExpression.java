/*
 * Decides whether the new-view command is visible in the object explorer. The factory check for
 * ModelType.VIEW comes first and short-circuits. The OE_SELECTION, injected as null when absent,
 * is evaluated by the inherited doEvaluate only when the active UI factory allows views.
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

public class NewViewVisibleExpression extends NewDboVisibleExpression {

    private static final String VIEWS = "Views";     

    
    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection, 
        DatabaseSystemFactoryService factoryService) {
        
        return validateVisibility(factoryService.getActiveUIFactory(), ModelType.VIEW) && super.doEvaluate(selection);
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        // Only VIEW matches; MATERIALIZED_VIEW is a distinct type and does not enable this
        // command.
        if (ModelType.VIEW == itemFolderStructure.getType()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean validate(LabelFolderStructure labelFolderStructure) {
        return VIEWS.equals(labelFolderStructure.getName());
    }
}

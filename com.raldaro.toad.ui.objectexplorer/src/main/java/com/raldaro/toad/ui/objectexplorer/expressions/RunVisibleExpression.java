/*
 * Decides whether the run command is visible: exactly one element must be selected, and the
 * inherited doEvaluate must accept it, with item folders qualifying only as functions or
 * procedures.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class RunVisibleExpression extends VisibleExpression {

    @Evaluate
    public boolean evaluate(@Named("OE_SELECTION") @Active @Optional IStructuredSelection selection) {
    

        // P/F can only be done one at a time
        if ((null != selection) && (selection.size() == 1) && super.doEvaluate(selection)) {
            return true;
        }
        
        return false;
    }

    @Override
    protected boolean validate(ItemFolderStructure itemFolderStructure) {
        
        if (ModelType.FUNCTION == itemFolderStructure.getType()) {
            return true;
        }
        if (ModelType.PROCEDURE == itemFolderStructure.getType()) {
            return true;
        }
        return false;
        
    }
}

/*
 * Shows the truncate-table action when any selected node sits in an item folder of TABLE type. The
 * selection rule is the base default, any non-empty selection. Label and provider folders keep the
 * base behaviour, which is false unless a subclass changes it.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TruncateTableVisibleExpression extends VisibleExpression {
    
    @Evaluate
    public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection currentSelection) {
        return super.doEvaluate(currentSelection);
    }

    @Override
    protected boolean validate(ItemFolderStructure structure) {
        if (ModelType.TABLE == structure.getType()) {
            return true;
        }
        return false;
    }
}

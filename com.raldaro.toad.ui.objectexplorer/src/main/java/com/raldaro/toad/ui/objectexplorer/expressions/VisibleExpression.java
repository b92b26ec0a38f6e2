/*
 * Base for object explorer visibility expressions. doEvaluate rejects a null selection, then
 * applies validate(IStructuredSelection), then checks each ModelNode element until one passes. A
 * node is checked by dispatching its folder structure to the overload for the structure's class.
 * Subclasses override those hooks; by default item and label folders are rejected, and provider
 * folders defer to a label parent.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.viewers.IStructuredSelection;

public class VisibleExpression {
    /**
     * Final, so every subclass keeps the same order: null check, then selection rule, then
     * per-node checks.
     */
    protected final boolean doEvaluate(IStructuredSelection currentSelection) {
        // The selection is injected as @Optional, so it is null when the context holds none.
        if (currentSelection == null) {
            return false;
        }
        if (!validate(currentSelection)) {
            return false;
        }
        // An AtomicBoolean is used because the lambda can only capture an effectively final local.
        AtomicBoolean result = new AtomicBoolean(false);
        
        // Elements that are not ModelNode leave result unchanged. The loop stops at the first
        // true: for a selection of a view node then a table node, the first sets false, the second
        // sets true and wins.
        for (Object i : currentSelection.toList()) {
            InstanceOfConditionResolver.of(i, ModelNode.class)
                .isInstanceOf(mn -> result.set(validate(mn)));
            if (result.get()) {
                break;
            }
        }
        return result.get();
    }

    protected boolean validate(ModelNode modelNode) {       

        AtomicBoolean result = new AtomicBoolean(false);
        
        // Each step tests the folder structure against one class and calls the matching overload.
        // A structure of none of the three classes leaves result false.
        InstanceOfConditionResolver<IFolderStructure, ItemFolderStructure> instanceOf = InstanceOfConditionResolver
                .of(modelNode.getFolderStructure(), ItemFolderStructure.class)
                .isInstanceOf(structure -> result.set(validate(structure)));
        
        InstanceOfConditionResolver<IFolderStructure, LabelFolderStructure> instanceOf2 = instanceOf
                .orInstance(LabelFolderStructure.class)
                .isInstanceOf(structure -> result.set(validate(structure)));
        
        instanceOf2
                .orInstance(ProviderFolderStructure.class)
                .isInstanceOf(structure -> result.set(validate(structure)));
        
        return result.get();
    }
    
    /**
     * Default rule: any non-empty selection may proceed to the per-node checks.
     */
    protected boolean validate(IStructuredSelection currentSelection) {
        return !currentSelection.isEmpty();
    }

    protected boolean validate(ItemFolderStructure structure) {
        return false;
    }
    
    protected boolean validate(LabelFolderStructure structure) {
        return false;
    }
    
    protected boolean validate(ProviderFolderStructure structure) {
        // instanceof is false for a null parent, so a parentless provider folder is rejected.
        if (structure.getParent() instanceof LabelFolderStructure) {
            return validate((LabelFolderStructure)structure.getParent());
        }
        
        return false;
    }
}

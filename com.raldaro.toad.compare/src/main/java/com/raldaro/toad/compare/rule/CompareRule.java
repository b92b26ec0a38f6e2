/*
 * Gives compare rules helpers that pick one side of a difference by the left flag. With left true
 * the Src helpers return the source side and the Trg helpers the target side. With left false the
 * two swap.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

public abstract class CompareRule implements ICompareRule{

    private IContainer getContainer(IContainedObject containedObject){
        if (containedObject != null)
            return containedObject.getContainer();
        return null;
    }
    
    /**
     * Reads the model of the whole IModelDifference that owns the item, not the item's own model.
     */
    private IContainedObject getModel(IModelDifferenceItem diffItem, boolean left){
        IModelDifference diff = diffItem.getModelDifference();
        return (left) ? diff.getSourceModel() : diff.getTargetModel();
    }
    
    /**
     * Returns the container of the chosen difference-level model, or null when that model is null.
     */
    protected IContainer getSrcDbModel(IModelDifferenceItem diffItem, boolean left){
        return getContainer(getSrcModel(diffItem, left));
    }
    
    protected IContainer getTrgContainer(IModelDifferenceItem diffItem, boolean left){
        return getContainer(getTrgModel(diffItem, left));
    }
    
    protected IContainedObject getSrcModel(IModelDifferenceItem diffItem, boolean left){
        return getModel(diffItem, left);
    }
    
    /**
     * Item-level model on the side opposite to getSrcItemModel, unlike getTrgModel, which works at
     * difference level.
     */
    protected Object getTrgItemModel(IModelDifferenceItem diffItem, boolean left){
        return (left)?diffItem.getTargetModel():diffItem.getSourceModel();
    }
    
    protected Object getSrcItemModel(IModelDifferenceItem diffItem, boolean left){
        return (left)?diffItem.getSourceModel():diffItem.getTargetModel();
    }
    
    /**
     * Negating left keeps the target side always opposite to getSrcModel for the same flag.
     */
    protected IContainedObject getTrgModel(IModelDifferenceItem diffItem, boolean left){
        return getModel(diffItem, !left);
    }
    
}

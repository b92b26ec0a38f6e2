/*
 * Base for classes that replay resolved model differences onto one side of a comparison. It
 * filters a difference's items by resolution direction, and it applies one item change to a list
 * by removing, replacing in place or appending.
 */
package com.raldaro.toad.generator.change;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractChangeApplicator {
    /**
     * The items resolved toward the side being rebuilt, in their order.
     */
    protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
        return modelDiff.getModelDifferenceItems().stream().filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
    }

    /**
     * A null otherModel means the item is removed. Otherwise the first element equal to model is
     * replaced at its own index, so order is kept. If no element matches, otherModel is appended
     * at the end.
     */
    public void applyListDifference(boolean isSource, Object model, Object otherModel, List<Object> collection) {
        if(otherModel == null) {
            collection.remove(model);
        } else {
            int itemIndex = collection.indexOf(model);
            if(itemIndex != -1) {
                collection.set(itemIndex, otherModel);
            } else {
                collection.add(otherModel);
            }
        }
    }
}

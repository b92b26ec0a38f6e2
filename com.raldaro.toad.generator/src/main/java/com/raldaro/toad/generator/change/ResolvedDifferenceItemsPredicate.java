/*
 * Accepts only resolved difference items whose direction points at the side being rebuilt:
 * right-to-left when building the source side, left-to-right otherwise.
 */
package com.raldaro.toad.generator.change;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.function.Predicate;

public class ResolvedDifferenceItemsPredicate implements Predicate<IModelDifferenceItem>{
    private final boolean isSource;

    public ResolvedDifferenceItemsPredicate(boolean isSource) {
        this.isSource = isSource;
    }

    @Override
    public boolean test(IModelDifferenceItem item) {
        // Unresolved items are rejected whatever their direction.
        if ((item.isResolved()) && (isSource ?
                item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT :
                item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)) {
            return true;
        }
        return false;
    }
}

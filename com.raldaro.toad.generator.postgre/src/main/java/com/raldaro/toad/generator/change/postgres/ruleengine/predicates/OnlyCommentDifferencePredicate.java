/*
 * Matches a difference whose resolved items are all comment changes. Items are first filtered with
 * ResolvedDifferenceItemsPredicate, then any type outside
 * DifferenceType.getCommentDifferenceTypes() rules the difference out.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class OnlyCommentDifferencePredicate implements Predicate<IModelDifference> {

    private final boolean isSource;

    public OnlyCommentDifferencePredicate(boolean isSource) {
        this.isSource = isSource;
    }

    @Override
    public boolean test(IModelDifference item) {
        List<IModelDifferenceItem> resolvedDiffs =
                item
                    .getModelDifferenceItems()
                    .stream()
                    .filter(new ResolvedDifferenceItemsPredicate(isSource))
                    .collect(Collectors.toList());
        // The size check keeps an empty or fully unresolved difference from matching. For example,
        // two resolved comment items give true, and adding one resolved non-comment item gives
        // false.
        if (resolvedDiffs.size() > 0 &&
                resolvedDiffs
                        .stream()
                        .filter(i -> !DifferenceType.getCommentDifferenceTypes().contains(i.getDifferenceType()))
                        .count() == 0) {
            return true;
        }
        return false;
    }

}

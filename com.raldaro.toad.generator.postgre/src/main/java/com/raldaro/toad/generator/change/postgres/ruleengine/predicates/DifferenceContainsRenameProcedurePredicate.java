/*
 * Matches a difference holding at least one PROCEDURE_NAME item. An empty item list yields false.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.function.Predicate;

public class DifferenceContainsRenameProcedurePredicate implements Predicate<IModelDifference> {

    /**
     * Holds no state, and items are not filtered by side or resolution, so unresolved items also
     * match.
     */
    public DifferenceContainsRenameProcedurePredicate() {
    }
    @Override
    public boolean test(IModelDifference difference) {
        if (difference
                    .getModelDifferenceItems()
                    .stream()
                    .filter(i -> i.getDifferenceType() == DifferenceType.PROCEDURE_NAME)
            .count() > 0) {
            return true;
        }
        return false;
    }
}

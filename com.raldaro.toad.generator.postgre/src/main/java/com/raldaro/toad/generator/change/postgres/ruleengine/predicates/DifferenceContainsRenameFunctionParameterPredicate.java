/*
 * Matches a difference holding at least one FUNCTION_PARAMETER_NAME item. An empty item list
 * yields false.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.function.Predicate;

public class DifferenceContainsRenameFunctionParameterPredicate implements Predicate<IModelDifference> {

    /**
     * Holds no state and ignores which side is the source, so one instance can serve any
     * comparison.
     */
    public DifferenceContainsRenameFunctionParameterPredicate() {
    }
    @Override
    public boolean test(IModelDifference difference) {
        if (difference
                    .getModelDifferenceItems()
                    .stream()
                    .filter(i -> i.getDifferenceType() == DifferenceType.FUNCTION_PARAMETER_NAME)
            .count() > 0) {
            return true;
        }
        return false;
    }
}

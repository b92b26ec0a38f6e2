/*
 * Lifts DifferenceItemIsDropOrDropAndRecreateConstraint to a whole model difference, which matches
 * when any of its items matches. The flag, the constraint class and the provider are handed
 * unchanged to a new item predicate on each call.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;

import java.util.function.Predicate;

public class DifferenceContainsDropOrDropAndRecreateConstraint implements Predicate<IModelDifference> {

    private final boolean isSource;
    /**
     * Restricts matches to constraints that are instances of this class or a subtype, as decided
     * by Class.isInstance.
     */
    private final Class<? extends IPostgreConstraint> constraintClass;
    private final IChangeTypeProvider changeProvider;

    public DifferenceContainsDropOrDropAndRecreateConstraint(boolean isSource, Class<? extends IPostgreConstraint> constraintClass, IChangeTypeProvider changeProvider) {
        this.isSource = isSource;
        this.constraintClass = constraintClass;
        this.changeProvider = changeProvider;
    }

    @Override
    public boolean test(IModelDifference difference) {
        // A count above zero means true. With no items the result is false.
        if(difference.getModelDifferenceItems().stream()
                .filter(new DifferenceItemIsDropOrDropAndRecreateConstraint(isSource, constraintClass, changeProvider))
                .count() > 0) {
            return true;
        }
        return false;
    }

}

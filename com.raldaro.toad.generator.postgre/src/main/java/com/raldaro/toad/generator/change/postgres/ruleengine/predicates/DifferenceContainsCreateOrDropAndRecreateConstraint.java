/*
 * Lifts DifferenceItemIsCreateOrDropAndRecreateConstraint from single items to a whole model
 * difference, which matches when at least one of its items matches. The three constructor
 * arguments are passed unchanged to a new item predicate built on each call to test.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;

import java.util.function.Predicate;

public class DifferenceContainsCreateOrDropAndRecreateConstraint implements Predicate<IModelDifference> {

    private final boolean isSource;
    private final Class<? extends IPostgreConstraint> constraintClass;
    /**
     * Maps difference types to ChangeType values. Only items mapped to
     * ALTER_TABLE_ADD_DROP_CONSTRAINT can match.
     */
    private final IChangeTypeProvider changeProvider;

    public DifferenceContainsCreateOrDropAndRecreateConstraint(boolean isSource,
                                                               Class<? extends IPostgreConstraint> constraintClass,
                                                               IChangeTypeProvider changeProvider) {
        this.isSource = isSource;
        this.constraintClass = constraintClass;
        this.changeProvider = changeProvider;
    }

    @Override
    public boolean test(IModelDifference difference) {
        // An empty item list counts zero and gives false.
        if(difference.getModelDifferenceItems().stream()
                .filter(new DifferenceItemIsCreateOrDropAndRecreateConstraint(isSource, constraintClass, changeProvider))
                .count() > 0) {
            return true;
        }
        return false;
    }

}

/*
 * Decides whether a source aggregate and a target aggregate are the same object. Their names must
 * match through matchNames, and their parameter sets must have the same datatype names in the same
 * order, so aggregates that share a name but differ in parameter types stay apart.
 */
package com.raldaro.toad.compare.comparator.postgre.matcher;

import com.raldaro.toad.compare.comparator.DefaultObjectMatcher;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;

import java.util.SortedSet;

public class PostgreAggregateMatcher extends DefaultObjectMatcher {

    @Override
    public boolean supports(IContainedObject object) {
        return object instanceof IPostgreAggregate;
    }

    @Override
    public boolean match(IContainedObject source, IContainedObject target) {
        if (matchNames(source, target) && 
        		matchParams(((IPostgreAggregate)source).getParameters(), ((IPostgreAggregate)target).getParameters())
        	){
            return true;
        }
        return false;
    }
    
    /**
     * Sets of different sizes never match, while two empty sets always do. Parameters are paired
     * by position in each set's sorted order and only datatype names are compared. For example,
     * (int, text) against (int, varchar) fails at position 1.
     */
    private boolean matchParams(SortedSet<IPostgreAggregateParameter> sourceParams, SortedSet<IPostgreAggregateParameter> targetParams) {
        if (sourceParams.size() != targetParams.size()) {
            return false;
        }
        PostgreRoutineParameter[] src = sourceParams.toArray(new PostgreRoutineParameter[]{});
        PostgreRoutineParameter[] tgt = targetParams.toArray(new PostgreRoutineParameter[]{});
        for (int i = 0; i < tgt.length; i++) {
            if (!src[i].getDatatypeName().equals(tgt[i].getDatatypeName())) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Pairs a source function with a target function only when matchNames succeeds and both parameter
 * sets list the same datatype names position by position. Overloaded functions sharing one name
 * are therefore matched by their parameter types.
 */
package com.raldaro.toad.compare.comparator.postgre.matcher;

import com.raldaro.toad.compare.comparator.DefaultObjectMatcher;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;

import java.util.SortedSet;

public class PostgreFunctionMatcher extends DefaultObjectMatcher {

    @Override
    public boolean supports(IContainedObject object) {
        return object instanceof IPostgreFunction;
    }

    @Override
    public boolean match(IContainedObject source, IContainedObject target) {
        if (matchNames(source, target) && 
        		matchParams(((IPostgreFunction)source).getParameters(), ((IPostgreFunction)target).getParameters())
        	){
            return true;
        }
        return false;
    }
    
    /**
     * Sets of different sizes never match, and empty sets always do. The arrays keep each set's
     * sorted order and only datatype names are compared, so parameter names play no part: (a int)
     * and (b int) match.
     */
    private boolean matchParams(SortedSet<IPostgreRoutineParameter> sourceParams, SortedSet<IPostgreRoutineParameter> targetParams) {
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

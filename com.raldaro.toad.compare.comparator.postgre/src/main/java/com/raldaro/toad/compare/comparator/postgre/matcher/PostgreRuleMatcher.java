/*
 * Treats two rules as the same object only if matchNames accepts them and both name the same
 * table. A rule name reused on another table is therefore not matched.
 */
package com.raldaro.toad.compare.comparator.postgre.matcher;

import com.raldaro.toad.compare.comparator.DefaultObjectMatcher;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;

public class PostgreRuleMatcher extends DefaultObjectMatcher {
    @Override
    public boolean supports(IContainedObject object) {
        // Applies to any object implementing IPostgreRule.
        return object instanceof IPostgreRule;
    }

    @Override
    public boolean match(IContainedObject source, IContainedObject target) {
        if (matchNames(source, target) && ((IPostgreRule)source).getTableName().equals(((IPostgreRule)target).getTableName())) {
            return true;
        }
        return false;
    }
}

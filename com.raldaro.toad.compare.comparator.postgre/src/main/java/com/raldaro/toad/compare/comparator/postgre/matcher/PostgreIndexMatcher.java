/*
 * Matches two indexes only when matchNames succeeds and their table names are equal, so indexes
 * with the same name on different tables stay unmatched.
 */
package com.raldaro.toad.compare.comparator.postgre.matcher;

import com.raldaro.toad.compare.comparator.DefaultObjectMatcher;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;

public class PostgreIndexMatcher extends DefaultObjectMatcher {
	
    @Override
    public boolean supports(IContainedObject object) {
        // Applies to any object implementing IPostgreIndex.
        return object instanceof IPostgreIndex;
    }

    @Override
    public boolean match(IContainedObject source, IContainedObject target) {
        if (matchNames(source, target) && ((IPostgreIndex)source).getTableName().equals(((IPostgreIndex)target).getTableName())) {
            return true;
        }
        return false;
    }
}

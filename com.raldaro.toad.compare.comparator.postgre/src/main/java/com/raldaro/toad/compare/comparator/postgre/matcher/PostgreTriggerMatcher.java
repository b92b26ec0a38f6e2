/*
 * Matches triggers by name through matchNames and by the name of the table each trigger belongs
 * to; both checks must agree.
 */
package com.raldaro.toad.compare.comparator.postgre.matcher;

import com.raldaro.toad.compare.comparator.DefaultObjectMatcher;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;

public class PostgreTriggerMatcher extends DefaultObjectMatcher {
	
    @Override
    public boolean supports(IContainedObject object) {
        return object instanceof IPostgreTrigger;
    }

    @Override
    public boolean match(IContainedObject source, IContainedObject target) {
        // A trigger with the same name on another table counts as a different trigger.
        if (matchNames(source, target) && ((IPostgreTrigger)source).getTriggerTableName().equals(((IPostgreTrigger)target).getTriggerTableName())) {
            return true;
        }
        return false;
    }
	
}

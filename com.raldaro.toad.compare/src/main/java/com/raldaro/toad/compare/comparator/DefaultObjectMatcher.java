/*
 * Matches a source object to a target that has an equal name and an equal database model type, and
 * accepts every object. The collection form scans targets in iteration order and returns the first
 * match, or null when none matches or the collection is empty.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.security.InvalidParameterException;
import java.util.Collection;

public class DefaultObjectMatcher implements IObjectMatcher {

    @Override
    public boolean supports(IContainedObject object) {
        return true;
    }

    /**
     * The name comparison is exact and case-sensitive. Both objects must be non-null, and a null
     * name or model type on the source throws NullPointerException.
     */
    protected boolean matchNames(IContainedObject source, IContainedObject target) {
        if (source == null || target == null) {
            throw new InvalidParameterException("Source and target objects cannot be null!");
        } else {
            return source.getName().equals(target.getName()) && source.getDbModelType().equals(target.getDbModelType());
        }
    }

    public boolean match(IContainedObject source, IContainedObject target) {
        return matchNames(source, target);
    }

    @Override
    public IContainedObject match(IContainedObject source, Collection<? extends IContainedObject> target) {
        // A null element in the collection throws InvalidParameterException through matchNames.
        for (IContainedObject tmpTarget : target) {
            if (match(source, tmpTarget)) {
                return tmpTarget;
            }
        }
        return null;
    }
}

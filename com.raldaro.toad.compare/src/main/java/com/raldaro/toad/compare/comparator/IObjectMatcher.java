/*
 * Pairs a source object with its counterpart in a target collection; supports tells whether a
 * matcher handles the given object.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.Collection;

public interface IObjectMatcher {
    boolean supports(IContainedObject object);
    IContainedObject match(IContainedObject source, Collection<? extends IContainedObject> target);
}

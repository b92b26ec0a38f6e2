/*
 * Contract for a pass that rewrites a collection of StringDiffs into a new list.
 */
package com.raldaro.toad.compare.comparator.string;

import java.util.Collection;
import java.util.LinkedList;

public interface IDiffEnhancer {

	LinkedList<StringDiff> enhance(Collection<StringDiff> stringDiffs);

}

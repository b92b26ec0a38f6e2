/*
 * Orders model differences so that each one follows the differences it depends on, using repeated
 * passes over the entries not yet placed; entries that can never be placed are appended at the
 * end.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SortDifferencesAction {
  
  public List<IModelDifference> sort(Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies) {
    LinkedList<IModelDifference> sortedDiffs = new LinkedList<>();
    // The input map is copied so that entries can be removed as they are placed without touching
    // the caller's map.
    Map<IModelDifference, Set<IModelDifference>> remainingDiffsWithDependencies = new HashMap<>(diffsWithDependencies);
    // The forEach lambda can only capture an effectively final variable, so a mutable
    // AtomicBoolean records whether the current pass placed anything.
    AtomicBoolean sortingSuccess = new AtomicBoolean(true);
    do {
      sortingSuccess.set(false);
      remainingDiffsWithDependencies.forEach((diff, dependencies) -> {
        // An entry is placed once every one of its dependencies is already in the result, so an
        // empty dependency set is placed in the first pass; A:{}, B:{A}, C:{B} ends as A, B, C
        // after one to three passes, depending on HashMap order.
        if (sortedDiffs.containsAll(dependencies) && !sortedDiffs.contains(diff)) {
          sortedDiffs.add(diff);
          sortingSuccess.set(true);
        }
      });
      // Placed entries are removed only after the pass, because changing the map inside its own
      // forEach would throw ConcurrentModificationException.
      sortedDiffs.forEach(d -> remainingDiffsWithDependencies.remove(d));
    } while (!remainingDiffsWithDependencies.isEmpty() && sortingSuccess.get());
    
    // differences with unresolved dependencies are appended at the end
    if (!remainingDiffsWithDependencies.isEmpty()) {
      // Cycles and dependencies that are not keys of the map end the loop; those entries follow in
      // HashMap key order.
      sortedDiffs.addAll(remainingDiffsWithDependencies.keySet());
    }
      
    return sortedDiffs;
  }
}

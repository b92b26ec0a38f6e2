/*
 * Collects the distinct names of source and target models across a list of model differences,
 * skipping any side that is missing.
 */
package com.raldaro.toad.compare.ui.editor.handlers;

import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ObjectNamesExtractor {

  public static Set<String> getObjectNames(List<IModelDifference> differences) {
    // The three-argument collect merges each per-difference set into one HashSet, so a name shared
    // by both sides or by several differences appears once, and an empty list gives an empty set.
    return differences.stream()
                      .map(diff -> getNames(diff))
                      .collect(HashSet::new, Set::addAll, Set::addAll);
  }

  private static Set<String> getNames(IModelDifference diff) {
    Set<String> names = new HashSet<>();
    if(diff.getSourceModel() != null) {
      names.add(diff.getSourceModel().getName());
    }
    if(diff.getTargetModel() != null) {
      names.add(diff.getTargetModel().getName());
    }
    return names;
  }
}

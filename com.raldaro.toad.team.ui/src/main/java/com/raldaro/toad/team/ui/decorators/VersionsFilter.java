/*
 * Holds its own copy of a version set and answers predicate queries with the names of the matching
 * versions.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.ModelVersion;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * This class allows to keep all versions and apply different predicates.
 *
 */
class VersionsFilter {
   private final Set<ModelVersion> versions;

   public VersionsFilter(Set<ModelVersion> versions) {
      this.versions = new HashSet<ModelVersion>(versions);
   }

   public Set<String> filter(Predicate<ModelVersion> predicate) {
      // Names go into a set, so two matching versions with one name give one entry; no match gives
      // an empty set.
      return versions.stream().filter(predicate).map( v -> v.getName()).collect(Collectors.toSet());
   }
}

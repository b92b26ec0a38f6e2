/*
 * Keeps, for each repository id and object type, the set of object names last recorded, shared
 * across the process through a single lazily created instance. update replaces a type's set with a
 * copy of the given one. getCount and getDifference read that set and treat a missing repository
 * or type as an empty set. clear empties a repository's type map but leaves its entry in place.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RepositoryObjectsState {
    /**
     * Both map levels are concurrent maps, but each name set is a plain HashSet that update
     * replaces whole and never changes in place.
     */
    private final Map<String, Map<DatabaseObjectType, Set<String>>> repositoryObjectCounts = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is created only when getInstance first touches this class, and
     * JVM class initialization makes sure it is created once.
     */
    private static class LazyHolder {
        public static final RepositoryObjectsState registry = new RepositoryObjectsState();
    }

    public static RepositoryObjectsState getInstance() {
        return RepositoryObjectsState.LazyHolder.registry;
    }

    public int getCount(String repositoryId, DatabaseObjectType type) {
        Map<DatabaseObjectType, Set<String>> counts = repositoryObjectCounts.getOrDefault(repositoryId, Collections.emptyMap());

        return counts.getOrDefault(type, Collections.emptySet()).size();
    }

    public void update(String repositoryId, DatabaseObjectType type, Set<String> newObjects) {
        if (!repositoryObjectCounts.containsKey(repositoryId)) {
            repositoryObjectCounts.put(repositoryId, new ConcurrentHashMap<>());
        }
        Map<DatabaseObjectType, Set<String>> objects = repositoryObjectCounts.get(repositoryId);

        objects.put(type, new HashSet<>(newObjects));
    }

    /**
     * Counts the stored names missing from the given set, working on a copy so the stored set is
     * not changed; for example, stored {A, B, C} and objects {B, D} leave {A, C}, giving 2.
     */
    public int getDifference(String repositoryId, DatabaseObjectType type, Set<String> objects) {
        Set<String> difference = new HashSet<>(repositoryObjectCounts.getOrDefault(repositoryId, Collections.emptyMap())
                .getOrDefault(type, Collections.emptySet()));

        difference.removeAll(objects);

        return difference.size();
    }

    /**
     * For an unknown repository this clears an empty default map, so nothing happens and no entry
     * is created.
     */
    public void clear(String repositoryId) {
        repositoryObjectCounts.getOrDefault(repositoryId, Collections.emptyMap()).clear();
    }
}

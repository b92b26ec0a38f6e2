/*
 * Predicate deciding whether a feature may be offered for a database system.
 */
package com.raldaro.toad.core.feature.availability;

import com.raldaro.toad.model.DatabaseSystem;

@FunctionalInterface
public interface IFeatureAvailability {
    /**
     * Always-true check for unrestricted features.
     */
    public static IFeatureAvailability AVAILABLE_FEATURE = c -> true;

    boolean isAvailable(DatabaseSystem system);
}

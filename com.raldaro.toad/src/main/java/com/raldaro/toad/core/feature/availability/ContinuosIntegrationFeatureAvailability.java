/*
 * Availability check for one feature: allows every database system except REDSHIFT, held in a
 * fixed exclusion set built once when the class loads.
 */
package com.raldaro.toad.core.feature.availability;

import com.raldaro.toad.model.DatabaseSystem;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ContinuosIntegrationFeatureAvailability implements IFeatureAvailability {
    private static final Set<DatabaseSystem> UNSUPPORTED_DATABASE_SYSTEMS = Stream.of(
            DatabaseSystem.REDSHIFT
    ).collect(Collectors.toSet());

    @Override
    public boolean isAvailable(DatabaseSystem system) {
        return !UNSUPPORTED_DATABASE_SYSTEMS.contains(system);
    }
}

/*
 * Picks the adapter whose driver reports the highest version from a list of database adapters.
 * Each adapter is paired with a Version parsed from its getDriverVersion string. The pairs are
 * sorted by that version from highest to lowest, and the adapter of the first pair is returned. An
 * empty list yields Optional.empty.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.Version;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SugestDriverProvider {
    protected final List<AbstractDatabaseAdapter> drivers;

    public static SugestDriverProvider create(List<AbstractDatabaseAdapter> drivers) {
        return new SugestDriverProvider(drivers);
    }

    protected SugestDriverProvider(List<AbstractDatabaseAdapter> drivers) {
        this.drivers = drivers;
    }

    // returns driver with highest version
    public Optional<AbstractDatabaseAdapter> findAdapter() {
        return getVersionAdaptersStream().sorted(getSortByVersionDescComparator())
                .findFirst()
                .map(Map.Entry::getKey);
    }

    protected Stream<Map.Entry<AbstractDatabaseAdapter, Version>> getVersionAdaptersStream() {
        // Collectors.toMap throws IllegalStateException if the same adapter appears twice in the
        // list, because the adapter itself is the map key.
        return drivers.stream()
                .collect(
                        Collectors.toMap(a -> a, a -> Version.create(a.getDriverVersion())))
                .entrySet().stream();
    }

    protected Comparator<? super Map.Entry<AbstractDatabaseAdapter, Version>> getSortByVersionDescComparator() {
        // Negating the natural Version comparison puts the highest version first, so findFirst
        // picks it.
        return (a, b) -> a.getValue().compareTo(b.getValue()) * -1;
    }
}

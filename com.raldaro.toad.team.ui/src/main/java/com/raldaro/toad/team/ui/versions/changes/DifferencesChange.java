/*
 * Turns differences that are not ignored into updaters that apply each difference. For any other
 * object of an available type, including one whose difference is ignored, getUpdater returns a
 * synchronizing updater. Objects of unavailable types get the EMPTY updater.
 */
package com.raldaro.toad.team.ui.versions.changes;

import com.raldaro.toad.team.ui.DifferentVersions;
import com.raldaro.toad.team.ui.VersionDifference;
import com.raldaro.toad.team.ui.versions.AvailableTypes;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.updaters.SynchronizeVersion;
import com.raldaro.toad.team.ui.versions.updaters.UpdateFromDifference;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DifferencesChange implements IVersionChange {
    private final Map<VersionId, IVersionUpdater> updaters;
    private final AvailableTypes types;

    public static DifferencesChange create(DifferentVersions diffs, AvailableTypes types) {
        Map<VersionId, IVersionUpdater> updaters = new HashMap<>();

        for (VersionDifference inf : diffs.getAll()) {
            // Ignored differences are left out here, so they are missing from getAffectedVersions
            // and fall to the synchronizing default.
            if (!inf.isIgnored()) {
                updaters.put(inf.getVersionId(), new UpdateFromDifference());
            }
        }

        return new DifferencesChange(updaters, types);
    }

    private DifferencesChange(Map<VersionId, IVersionUpdater> updaters, AvailableTypes types) {
        // Stores the map without copying it; create passes a map that nothing else holds.
        this.updaters = updaters;
        this.types = types;
    }

    @Override
    public IVersionUpdater getUpdater(VersionId id) {
        // The type check runs first, so an unavailable type gets EMPTY even if its id is in the
        // map.
        if (types.isAvailable(id.getType())) {
            return updaters.getOrDefault(id, new SynchronizeVersion());
        }
        return IVersionUpdater.EMPTY;
    }

    @Override
    public Set<VersionId> getAffectedVersions() {
        return updaters.keySet();
    }
}

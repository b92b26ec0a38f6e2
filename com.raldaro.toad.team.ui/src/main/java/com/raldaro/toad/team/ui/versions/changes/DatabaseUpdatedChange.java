/*
 * Marks every object in a set of differences for synchronization, whether or not the difference is
 * ignored. Any other id gets the EMPTY updater, so only the listed objects are touched.
 */
package com.raldaro.toad.team.ui.versions.changes;

import com.raldaro.toad.team.ui.DifferentVersions;
import com.raldaro.toad.team.ui.VersionDifference;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.updaters.SynchronizeVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DatabaseUpdatedChange implements IVersionChange {
    private final Map<VersionId, IVersionUpdater> updaters;

    public static DatabaseUpdatedChange create(DifferentVersions differences) {
        Map<VersionId, IVersionUpdater> updaters = new HashMap<>();

        // Differences with the same VersionId collapse into a single entry.
        for (VersionDifference inf : differences.getAll()) {
            updaters.put(inf.getVersionId(), new SynchronizeVersion());
        }

        return new DatabaseUpdatedChange(updaters);
    }

    private DatabaseUpdatedChange(Map<VersionId, IVersionUpdater> updaters) {
        this.updaters = new HashMap<>(updaters);
    }

    @Override
    public IVersionUpdater getUpdater(VersionId id) {
        return updaters.getOrDefault(id, IVersionUpdater.EMPTY);
    }

    @Override
    public Set<VersionId> getAffectedVersions() {
        // Returns the map's live key view, so removing from it also removes updaters from this
        // change.
        return updaters.keySet();
    }
}

/*
 * Turns database revisions into updaters that set each listed object's last DB hash to its
 * reported value. For an object of an available type that is not in the list, getUpdater returns
 * an updater setting the last DB hash to "REVISION_DELETED", marking it as gone from the database.
 * Objects of other types get the EMPTY updater.
 */
package com.raldaro.toad.team.ui.versions.changes;

import com.raldaro.toad.team.ui.versions.AvailableTypes;
import com.raldaro.toad.team.ui.versions.IRevisions;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.updaters.UpdateLastDbHash;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseChange implements IVersionChange {
    private final Map<VersionId, IVersionUpdater> updaters;
    private final AvailableTypes legalTypes;

    public static DatabaseChange create(IRevisions revisions, AvailableTypes legalTypes) {
        Map<VersionId, IVersionUpdater> updaters = new ConcurrentHashMap<>();

        for (Map.Entry<VersionId, String> entry : revisions.getRevisions()) {
            updaters.put(entry.getKey(), new UpdateLastDbHash(entry.getValue()));
        }

        return new DatabaseChange(updaters, legalTypes);
    }

    private DatabaseChange(Map<VersionId, IVersionUpdater> updaters, AvailableTypes legalTypes) {
        this.updaters = new ConcurrentHashMap<>(updaters);
        this.legalTypes = legalTypes;
    }

    @Override
    public IVersionUpdater getUpdater(VersionId id) {
        if (legalTypes.isAvailable(id.getType())) {
            // getOrDefault builds a new default updater on every call, even when the id is
            // present.
            return this.updaters.getOrDefault(id, new UpdateLastDbHash("REVISION_DELETED"));
        }
        return IVersionUpdater.EMPTY;
    }

    @Override
    public Set<VersionId> getAffectedVersions() {
        // Returns a copy, so callers may change the returned set without touching this change.
        return new HashSet<>(this.updaters.keySet());
    }
}

/*
 * Records repository revisions as updates to each object's last VCS revision. No type filter
 * applies, so any id not listed gets "REVISION_DELETED" as its last VCS revision and is treated as
 * deleted in the repository.
 */
package com.raldaro.toad.team.ui.versions.changes;

import com.raldaro.toad.team.ui.versions.IRevisions;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.updaters.UpdateLastVcsRevision;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RepositoryChange implements IVersionChange {
    private final Map<VersionId, IVersionUpdater> updaters;

    public static RepositoryChange create(IRevisions revisions) {
        Map<VersionId, IVersionUpdater> updaters = new HashMap<>();

        for (Map.Entry<VersionId, String> revision : revisions.getRevisions()) {
            updaters.put(revision.getKey(), new UpdateLastVcsRevision(revision.getValue()));
        }

        return new RepositoryChange(updaters);
    }

    private RepositoryChange(Map<VersionId, IVersionUpdater> updaters) {
        this.updaters = new HashMap<>(updaters);
    }

    @Override
    public IVersionUpdater getUpdater(VersionId id) {
        // For example, if the revisions list only "EMP#TABLE", an id "DEPT#TABLE" gets an updater
        // that sets its last VCS revision to "REVISION_DELETED".
        return updaters.getOrDefault(id, new UpdateLastVcsRevision("REVISION_DELETED"));
    }

    @Override
    public Set<VersionId> getAffectedVersions() {
        return updaters.keySet();
    }
}

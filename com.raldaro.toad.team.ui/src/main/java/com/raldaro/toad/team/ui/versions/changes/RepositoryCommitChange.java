/*
 * Applies the revisions returned by a commit through updaters that are created once per listed
 * object. Ids outside the commit get the EMPTY updater, so objects that were not committed stay as
 * they are.
 */
package com.raldaro.toad.team.ui.versions.changes;

import com.raldaro.toad.team.ui.versions.IRevisions;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.updaters.UpdateAfterCommit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RepositoryCommitChange implements IVersionChange {
    private final Map<VersionId, IVersionUpdater> updaters;

    public static RepositoryCommitChange create(IRevisions revisions) {
        Map<VersionId, IVersionUpdater> updaters = new HashMap<>();

        for (Map.Entry<VersionId, String> entry : revisions.getRevisions()) {
            updaters.put(entry.getKey(), new UpdateAfterCommit(entry.getValue()));
        }

        return new RepositoryCommitChange(updaters);
    }


    private RepositoryCommitChange(Map<VersionId, IVersionUpdater> updaters) {
        this.updaters = new HashMap<>(updaters);
    }

    @Override
    public IVersionUpdater getUpdater(VersionId id) {
        // The EMPTY default, unlike RepositoryChange, keeps objects left out of the commit from
        // being marked deleted.
        return this.updaters.getOrDefault(id, IVersionUpdater.EMPTY);
    }

    @Override
    public Set<VersionId> getAffectedVersions() {
        // Returns the map's live key view rather than a copy.
        return this.updaters.keySet();
    }
}

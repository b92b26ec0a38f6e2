/*
 * Builds a map from VersionId to revision string, either from revision objects that carry a name
 * and type or from commit results keyed by id strings. Change classes in this package read the
 * pairs through getRevisions.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.team.client.IRevisionObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RepositoryRevisions implements IRevisions {
    Map<VersionId, String> revisions;

    /**
     * When two statuses have the same name and type, the later one overwrites the earlier one.
     */
    public static RepositoryRevisions fromObjectStatuses(Collection<IRevisionObject> statuses) {
        Map<VersionId, String> revisions = new HashMap<>();

        for (IRevisionObject objectStatus : statuses) {
            revisions.put(VersionId.fromStatus(objectStatus), objectStatus.getRevison());
        }

        return new RepositoryRevisions(revisions);
    }

    /**
     * Keys are id strings parsed by VersionId.fromString, for example "EMP#TABLE"; any other value
     * is stored unchanged.
     */
    public static RepositoryRevisions fromCommitInfo(Map<String, String> commitRevisions) {
        Map<VersionId, String> revisions = new HashMap<>();
        for (Map.Entry<String, String> entry : commitRevisions.entrySet()) {
            String revisionFromVcs = entry.getValue();
            // A revision of "0" reported by the VCS marks a deleted object
            String revision = revisionFromVcs.equals("0") ?
                    "REVISION_DELETED":
                    revisionFromVcs;

            revisions.put(VersionId.fromString(entry.getKey()), revision);
        }

        return new RepositoryRevisions(revisions);
    }

    /**
     * Copies the map, so later changes to the caller's map do not reach this object.
     */
    private RepositoryRevisions(Map<VersionId, String> revisions) {
        this.revisions = new HashMap<>(revisions);
    }

    /**
     * Returns the internal map's live entry set, so calling setValue on an entry changes this
     * object.
     */
    @Override
    public Set<Map.Entry<VersionId, String>> getRevisions() {
        return revisions.entrySet();
    }
}

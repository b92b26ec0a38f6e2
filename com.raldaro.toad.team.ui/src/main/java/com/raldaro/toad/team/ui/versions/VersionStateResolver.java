/*
 * Classifies a stored object version by checking a current DB hash against the stored hash,
 * revision, last VCS revision and compare confirmation. The rules run in a fixed order and the
 * first match wins, so reordering them changes the results. Marker values such as "NEWLY_CREATED",
 * "REVISION_NOT_INICIALIZED" and "REVISION_DELETED" are compared as literal strings.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.team.ui.versions.states.VersionState;

class VersionStateResolver {
    /**
     * Uses the stored last DB hash as the current hash.
     */
    static VersionState resolve(ModelVersion storedVersion) {
        final String lastDbHash = storedVersion.getLastDbHash();

        return resolve(lastDbHash, storedVersion);
    }

    static VersionState resolve(String versionHash, ModelVersion storedVersion) {
        if (versionHash.equals("NOT_VERSIONED")) {
            return VersionState.NOT_VERSIONED;
        }
        // The object is newly created, the repository has no revision or has deleted it, and the
        // database reports a hash, so it exists only in the database.
        if (storedVersion.getHash()
                .equals("NEWLY_CREATED") && storedVersion.getRevision()
                .equals("NEWLY_CREATED") && (storedVersion.getLastVcsRevision()
                .equals("REVISION_NOT_INICIALIZED") || storedVersion.getLastVcsRevision()
                .equals("REVISION_DELETED")) && !versionHash.equals("REVISION_NOT_INICIALIZED")) {
            return VersionState.NEW_IN_DB;
        }

        // The object is newly created and the repository has a revision, but the database hash is
        // deleted or uninitialized, so it exists only in the repository.
        if (storedVersion.getHash()
                .equals("NEWLY_CREATED") && storedVersion.getRevision()
                .equals("NEWLY_CREATED") && !storedVersion.getLastVcsRevision()
                .equals("REVISION_NOT_INICIALIZED") && (versionHash.equals("REVISION_DELETED") || versionHash.equals("REVISION_NOT_INICIALIZED"))) {
            return VersionState.NEW_IN_REPO;
        }

        if (storedVersion.getHash()
                .equals("REVISION_NOT_INICIALIZED") && (versionHash.equals("REVISION_NOT_INICIALIZED") || versionHash.equals("REVISION_DELETED")) && !storedVersion.getLastVcsRevision()
                .equals("REVISION_NOT_INICIALIZED")) {
            return VersionState.NOT_INITIALIZED_IN_DB;
        }
        // Reached only after the new-object cases, so an uninitialized stored revision with a
        // known DB hash means the repository side was never initialized.
        if (storedVersion.getRevision()
                .equals("REVISION_NOT_INICIALIZED") && !versionHash.equals("REVISION_NOT_INICIALIZED")) {
            return VersionState.NOT_INITIALIZED_IN_REPO;
        }
        if (storedVersion.getLastVcsRevision()
                .equals("REVISION_NOT_INICIALIZED") && versionHash.equals("REVISION_NOT_INICIALIZED")) {
            return VersionState.UNKNOWN;
        }
        // The database hash moved and the stored revision lags the VCS, so both sides changed.
        // "MODIFIED_BY_COMPARE" turns a MIGHT_BE state into a definite one. For example, hash
        // "h1", current "h2", revision "5" and last VCS "7" give a conflict. With equal hashes the
        // same revisions fall through to out of date, unless the last VCS revision is
        // "REVISION_DELETED", which gives DELETED first.
        if (!storedVersion.getHash()
                .equals(versionHash) && !storedVersion.getRevision()
                .equals(storedVersion.getLastVcsRevision())) {
            return "MODIFIED_BY_COMPARE".equals(storedVersion.getConfirmedByCompare()) ?
                    VersionState.CONFLICT :
                    VersionState.MIGHT_BE_CONFLICT;
        } else if (!storedVersion.getHash()
                .equals(versionHash)) {
            return "MODIFIED_BY_COMPARE".equals(storedVersion.getConfirmedByCompare()) ?
                    VersionState.MODIFIED :
                    VersionState.MIGHT_BE_MODIFIED;
        } else if (storedVersion.getLastVcsRevision()
                .equals("REVISION_DELETED")) {
            return VersionState.DELETED;
        } else if (!storedVersion.getRevision()
                .equals(storedVersion.getLastVcsRevision())) {
            return "MODIFIED_BY_COMPARE".equals(storedVersion.getConfirmedByCompare()) ?
                    VersionState.OUT_OF_DATE :
                    VersionState.MIGHT_BE_OUT_OF_DATE;
        }
        // Hashes match and the revision equals the last VCS revision.
        return VersionState.UNCHANGED;
    }
}

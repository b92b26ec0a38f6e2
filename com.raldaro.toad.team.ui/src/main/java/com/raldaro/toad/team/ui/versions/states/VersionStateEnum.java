/*
 * Values identifying each version state; VersionState subclasses switch on them in merge to choose
 * the combined result.
 */
package com.raldaro.toad.team.ui.versions.states;

public enum VersionStateEnum {
    NEW_IN_DB,
    NEW_IN_REPO,
    MODIFIED,
    MIGHT_BE_MODIFIED,
    OUT_OF_DATE,
    MIGHT_BE_OUT_OF_DATE,
    CONFLICT,
    MIGHT_BE_CONFLICT,
    DELETED,
    UNKNOWN,
    NOT_INITIALIZED_IN_DB,
    NOT_INITIALIZED_IN_REPO,
    UNCHANGED,
    NOT_VERSIONED,
}

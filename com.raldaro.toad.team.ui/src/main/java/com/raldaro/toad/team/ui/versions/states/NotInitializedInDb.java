/*
 * Merge rule for the not-initialized-in-DB state: it maps the incoming state to CONFLICT,
 * OUT_OF_DATE, MIGHT_BE_CONFLICT or itself.
 */
package com.raldaro.toad.team.ui.versions.states;

public class NotInitializedInDb extends VersionState {

    NotInitializedInDb() {
        super(VersionStateEnum.NOT_INITIALIZED_IN_DB);
    }

    @Override
    public VersionState merge(VersionState newState) {
        switch (newState.getState()) {
        case MODIFIED:
        case MIGHT_BE_MODIFIED:
        case CONFLICT:
        case NEW_IN_DB:
        case NOT_INITIALIZED_IN_REPO:
            return CONFLICT;
        case NEW_IN_REPO:
        case OUT_OF_DATE:
        case MIGHT_BE_OUT_OF_DATE:
        case DELETED:
            return OUT_OF_DATE;
        case MIGHT_BE_CONFLICT:
            return MIGHT_BE_CONFLICT;
        // Reached by UNKNOWN, UNCHANGED, NOT_VERSIONED and a second NOT_INITIALIZED_IN_DB, none of
        // which change the result.
        default:
            return this;
        }
    }
}

/*
 * Merge rule for the not-initialized-in-repo state: it returns one of the shared constants or
 * itself, depending on the incoming state.
 */
package com.raldaro.toad.team.ui.versions.states;

public class NotInitializedInRepo extends VersionState {

    NotInitializedInRepo() {
        super(VersionStateEnum.NOT_INITIALIZED_IN_REPO);
    }

    @Override
    public VersionState merge(VersionState newState) {
        switch (newState.getState()) {
        case MODIFIED:
        case MIGHT_BE_MODIFIED:
        case NEW_IN_DB:
            return MODIFIED;
        case DELETED:
        case NEW_IN_REPO:
        case OUT_OF_DATE:
        case MIGHT_BE_OUT_OF_DATE:
        case CONFLICT:
        case NOT_INITIALIZED_IN_DB:
            return CONFLICT;
        case MIGHT_BE_CONFLICT:
            return MIGHT_BE_CONFLICT;
        // Reached by UNKNOWN, UNCHANGED, NOT_VERSIONED and NOT_INITIALIZED_IN_REPO itself, which
        // leave the state unchanged.
        default:
            return this;
        }
    }
}

/*
 * Merge rule for the out-of-date state: it maps the incoming state to CONFLICT, OUT_OF_DATE,
 * MIGHT_BE_CONFLICT or itself.
 */
package com.raldaro.toad.team.ui.versions.states;

public class OutOfDate extends VersionState {

    OutOfDate() {
        super(VersionStateEnum.OUT_OF_DATE);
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
        case NOT_INITIALIZED_IN_DB:
            // the object stays "out of date"
            return OUT_OF_DATE;
        case MIGHT_BE_CONFLICT:
            return MIGHT_BE_CONFLICT;
        // DELETED lands here along with UNKNOWN, UNCHANGED and NOT_VERSIONED, so merging in a
        // deletion leaves the object out of date.
        default:
            return this;
        }

    }

}

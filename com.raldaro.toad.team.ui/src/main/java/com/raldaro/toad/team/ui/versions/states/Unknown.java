/*
 * Merge rule for the unknown state: UNCHANGED or NOT_VERSIONED keep it unknown, while every other
 * incoming state replaces it.
 */
package com.raldaro.toad.team.ui.versions.states;

public class Unknown extends VersionState {

    Unknown() {
        super(VersionStateEnum.UNKNOWN);
    }

    @Override
    public VersionState merge(VersionState newState) {
        switch (newState.getState()) {
        case UNCHANGED:
        case NOT_VERSIONED:
            return this;
        default:
            return newState;
        }
    }
}

/*
 * Merge rule for the unchanged state: any incoming state replaces it except NOT_VERSIONED, which
 * keeps it unchanged.
 */
package com.raldaro.toad.team.ui.versions.states;

public class Unchanged extends VersionState {

    Unchanged() {
        super(VersionStateEnum.UNCHANGED);
    }

    @Override
    public VersionState merge(VersionState newState) {
        switch (newState.getState()) {
        case NOT_VERSIONED:
            return this;
        default:
            return newState;
        }
    }
}

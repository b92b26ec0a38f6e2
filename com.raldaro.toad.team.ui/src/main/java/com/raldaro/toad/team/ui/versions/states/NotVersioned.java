/*
 * Merging into the not-versioned state always yields the incoming state, so any other state
 * overrides it.
 */
package com.raldaro.toad.team.ui.versions.states;

public class NotVersioned extends VersionState {

    NotVersioned() {
        super(VersionStateEnum.NOT_VERSIONED);
    }

    @Override
    public VersionState merge(VersionState newState) {
        return newState;
    }
}

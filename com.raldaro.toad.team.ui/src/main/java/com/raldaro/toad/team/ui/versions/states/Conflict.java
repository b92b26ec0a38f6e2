package com.raldaro.toad.team.ui.versions.states;

/**
 * The file is modified in DB and also in Repo. Merging with any other
 * state keeps the conflict.
 *
 */
class Conflict extends VersionState {
	Conflict() {
		super(VersionStateEnum.CONFLICT);
	}

	@Override
	public VersionState merge(VersionState newState) {
		// Absorbing state: whatever the other state is, the result stays CONFLICT, so merge order
		// never matters here.
		return CONFLICT;
	}
}

/*
 * Merging keeps this uncertain conflict unless the new state is CONFLICT, which replaces it. Every
 * other state, DELETED included, leaves it unchanged.
 */
package com.raldaro.toad.team.ui.versions.states;

/**
 * See {@link VersionState}.
 *
 */
public class MightBeConflict extends VersionState {
	MightBeConflict() {
		super(VersionStateEnum.MIGHT_BE_CONFLICT);
	}

	@Override
	public VersionState merge(VersionState newState) {
		switch (newState.getState()) {
		case CONFLICT:
			return CONFLICT;
		default:
			return this;
		}
	}
}

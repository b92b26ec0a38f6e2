/*
 * Merging with a definite DB change firms this up to MODIFIED, and any repo-side, deleted or
 * conflicting state gives CONFLICT. Uncertain repo or conflict states give MIGHT_BE_CONFLICT, and
 * MIGHT_BE_MODIFIED keeps this.
 */
package com.raldaro.toad.team.ui.versions.states;

/**
 * See {@link VersionState}.
 *
 */
public class MightBeModified extends VersionState {
	MightBeModified() {
		super(VersionStateEnum.MIGHT_BE_MODIFIED);
	}

	@Override
	public VersionState merge(VersionState newState) {
		switch (newState.getState()) {
		case NEW_IN_DB:
		case MODIFIED:
		case NOT_INITIALIZED_IN_REPO:
			return MODIFIED;

		case NEW_IN_REPO:
		case OUT_OF_DATE:
		case CONFLICT:
		case DELETED:
		case NOT_INITIALIZED_IN_DB:
			return CONFLICT;

		case MIGHT_BE_OUT_OF_DATE:
		case MIGHT_BE_CONFLICT:
			return MIGHT_BE_CONFLICT;

		case MIGHT_BE_MODIFIED:
		default:
			return this;
		}
	}
}

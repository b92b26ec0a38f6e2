/*
 * Merging with DB-side changes or CONFLICT gives CONFLICT, while repo changes, deletion or
 * not-initialized-in-DB give OUT_OF_DATE. MIGHT_BE_MODIFIED or MIGHT_BE_CONFLICT give
 * MIGHT_BE_CONFLICT, and MIGHT_BE_OUT_OF_DATE keeps this.
 */
package com.raldaro.toad.team.ui.versions.states;

/**
 * See {@link VersionState}.
 *
 */
public class MightBeOutOfDate extends VersionState {
	MightBeOutOfDate() {
		super(VersionStateEnum.MIGHT_BE_OUT_OF_DATE);
	}

	@Override
	public VersionState merge(VersionState newState) {
		switch (newState.getState()) {
		case NEW_IN_DB:
		case MODIFIED:
		case CONFLICT:
		case NOT_INITIALIZED_IN_REPO:
			return CONFLICT;

		case NEW_IN_REPO:
		case OUT_OF_DATE:
		case DELETED:
		case NOT_INITIALIZED_IN_DB:
			return OUT_OF_DATE;

		case MIGHT_BE_MODIFIED:
		case MIGHT_BE_CONFLICT:
			return MIGHT_BE_CONFLICT;

		case MIGHT_BE_OUT_OF_DATE:
		default:
			return this;
		}
	}
}

/*
 * Deleted merges into CONFLICT when the new state is any DB-side change or CONFLICT, and into
 * OUT_OF_DATE for repo-side or not-initialized-in-DB states. MIGHT_BE_CONFLICT passes through, and
 * DELETED keeps this state.
 */
package com.raldaro.toad.team.ui.versions.states;

/**
 * See {@link VersionState}.
 *
 */
public class Deleted extends VersionState {
	Deleted() {
		super(VersionStateEnum.DELETED);
	}

	@Override
	public VersionState merge(VersionState newState) {
		switch (newState.getState()) {
		case NEW_IN_DB:
		case MODIFIED:
		case MIGHT_BE_MODIFIED:
		case CONFLICT:
		case NOT_INITIALIZED_IN_REPO:
			return CONFLICT;

		case NEW_IN_REPO:
		case OUT_OF_DATE:
		case MIGHT_BE_OUT_OF_DATE:
		case NOT_INITIALIZED_IN_DB:
			return OUT_OF_DATE;

		case MIGHT_BE_CONFLICT:
			return MIGHT_BE_CONFLICT;
			
		case DELETED:
		default:
			return this;
		}
	}
}

/*
 * DB-side changes or CONFLICT give CONFLICT, and other repo-side states, deletion and
 * not-initialized-in-DB give OUT_OF_DATE. MIGHT_BE_CONFLICT passes through, and merging with
 * NEW_IN_REPO keeps this state.
 */
package com.raldaro.toad.team.ui.versions.states;

/**
 * See {@link VersionState}.
 *
 */
public class NewInRepo extends VersionState {
	NewInRepo() {
		super(VersionStateEnum.NEW_IN_REPO);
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
			
		case OUT_OF_DATE:
		case MIGHT_BE_OUT_OF_DATE:
		case DELETED:
		case NOT_INITIALIZED_IN_DB:
			return OUT_OF_DATE;
		
		case MIGHT_BE_CONFLICT:
			return MIGHT_BE_CONFLICT;
			
		case NEW_IN_REPO:
		default:
			return this;
		}
	}
}

/*
 * Repo-side changes, deletion or CONFLICT make this CONFLICT, and other DB-side changes collapse
 * it to MODIFIED. For example, NEW_IN_DB merged with MODIFIED returns MODIFIED, not this state.
 */
package com.raldaro.toad.team.ui.versions.states;

/**
 * See {@link VersionState}.
 *
 */
public class NewInDb extends VersionState {
	NewInDb() {
		super(VersionStateEnum.NEW_IN_DB);
	}

	@Override
	public VersionState merge(VersionState newState) {
		switch (newState.getState()) {
		case NEW_IN_REPO:
		case OUT_OF_DATE:
		case MIGHT_BE_OUT_OF_DATE:
		case CONFLICT:
		case DELETED:
		case NOT_INITIALIZED_IN_DB:
			return CONFLICT;

		case MODIFIED:
		case MIGHT_BE_MODIFIED:
		case NOT_INITIALIZED_IN_REPO:
			return MODIFIED;

		case MIGHT_BE_CONFLICT:
			return MIGHT_BE_CONFLICT;

		case NEW_IN_DB:
		default:
			return this;
		}
	}
}

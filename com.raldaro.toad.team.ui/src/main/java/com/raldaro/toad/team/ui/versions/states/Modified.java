package com.raldaro.toad.team.ui.versions.states;

/**
 * The file is modified in DB. Combined with another state through
 * <code>merge()</code> to create a new one.
 *
 */
public class Modified extends VersionState {
	Modified() {
		super(VersionStateEnum.MODIFIED);
	}

	@Override
	public VersionState merge(VersionState newState) {
		switch (newState.getState()) {
		case NEW_IN_DB:
		// Uncertain DB-side states add nothing to a known modification.
		case MIGHT_BE_MODIFIED:
		case NOT_INITIALIZED_IN_REPO:
			return MODIFIED;

		case NEW_IN_REPO:
		case OUT_OF_DATE:
		case MIGHT_BE_OUT_OF_DATE:
		case CONFLICT:
		case DELETED:
		case NOT_INITIALIZED_IN_DB:
			// Even an uncertain repo change against a known DB change yields CONFLICT, not
			// MIGHT_BE_CONFLICT.
			return CONFLICT;

		case MIGHT_BE_CONFLICT:
			return MIGHT_BE_CONFLICT;

		case MODIFIED:
		default:
			return this;
		}
	}
}

/*
 * Maps an object's version state to a compare direction, and that direction to a difference-item
 * resolution direction. States listed under TO_RIGHT resolve left to right, those under TO_LEFT
 * resolve right to left, UNCHANGED and NOT_VERSIONED are ignored, and CONFLICT goes both ways.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.team.ui.versions.states.VersionState;

public class DifferenceResolutionResult {

	private final VersionState versionState;

	public static DifferenceResolutionResult create(VersionState versionState) {
		return new DifferenceResolutionResult(versionState);
	}

	private DifferenceResolutionResult(VersionState versionState) {
		this.versionState = versionState;
	}

	public CompareDirection getCompareDirection() {

		switch (versionState.getState()) {

		case NEW_IN_DB:
		case MODIFIED:
		case MIGHT_BE_MODIFIED:
		case NOT_INITIALIZED_IN_REPO:
			return CompareDirection.TO_RIGHT;

		case NEW_IN_REPO:
		case OUT_OF_DATE:
		case MIGHT_BE_OUT_OF_DATE:
		case DELETED:
		case NOT_INITIALIZED_IN_DB:
			return CompareDirection.TO_LEFT;

		case UNCHANGED:
		case NOT_VERSIONED:
			return CompareDirection.IGNORE;

		// CONFLICT and any state not listed above both give TO_BOTH.
		case CONFLICT:
		default:
			return CompareDirection.TO_BOTH;
		}

	}

	/**
	 * Only TO_LEFT and TO_RIGHT produce a direction; TO_BOTH, IGNORE and anything else return
	 * null, so callers must handle null, e.g. CONFLICT gives TO_BOTH and then null.
	 */
	public IModelDifferenceItem.ResolutionDirection getResolutionDirection() {
		switch (getCompareDirection()) {
		case TO_BOTH:
			return null;

		case TO_LEFT:
			return IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT;

		case TO_RIGHT:
			return IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT;

		default:
			return null;
		}
	}
}

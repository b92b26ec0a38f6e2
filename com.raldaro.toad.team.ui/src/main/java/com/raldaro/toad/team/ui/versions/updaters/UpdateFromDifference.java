/*
 * Marks a version as found modified by comparison; only when its state is UNCHANGED are its hash
 * and revision also overwritten with REVISION_MODIFIED.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.team.ui.versions.states.VersionState;

public class UpdateFromDifference implements IVersionUpdater {

	@Override
	public void update(ModelVersion version) {
		if (version.getState() == VersionState.UNCHANGED) {
			version.setHash("REVISION_MODIFIED");
			version.setRevision("REVISION_MODIFIED");
		}
		version.setConfirmedByCompare("MODIFIED_BY_COMPARE");
	}

}

/*
 * Records a new last version-control revision on a version, clearing its compare confirmation only
 * when the revision differs.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.ModelVersion;

public class UpdateLastVcsRevision implements IVersionUpdater {

	private final String lastVcsRevision;

	public UpdateLastVcsRevision(String lastVcsRevision) {
		this.lastVcsRevision = lastVcsRevision;
	}

	@Override
	public void update(ModelVersion version) {
		// equals is called on the constructor argument, so it must be non-null; a null revision on
		// the version just counts as different.
		if (!lastVcsRevision.equals(version.getLastVcsRevision())) {
			version.setConfirmedByCompare("");
			version.setLastVcsRevision(lastVcsRevision);
		}
	}

}

/*
 * Records a committed revision as both the last version-control and current revision, takes the
 * last database hash as current, and clears the compare confirmation.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.ModelVersion;

public class UpdateAfterCommit implements IVersionUpdater {

	String revision;

	public UpdateAfterCommit(String revision) {
		this.revision = revision;
	}

	@Override
	public void update(ModelVersion version) {
		version.setLastVcsRevision(revision);
		version.setRevision(revision);
		version.setHash(version.getLastDbHash());
		version.setConfirmedByCompare("");
	}
}

/*
 * Aligns a version's current hash and revision with its last recorded database hash and
 * version-control revision.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.ModelVersion;

public class SynchronizeVersion implements IVersionUpdater {

	@Override
	public void update(ModelVersion version) {
		version.setHash(version.getLastDbHash());
		version.setRevision(version.getLastVcsRevision());
	}

}

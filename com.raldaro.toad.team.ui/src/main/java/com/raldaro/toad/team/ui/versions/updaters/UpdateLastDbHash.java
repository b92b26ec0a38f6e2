/*
 * Stores the database hash given at construction as the last database hash of each version it
 * updates; nothing else changes.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IVersionUpdater;
import com.raldaro.toad.team.ui.versions.ModelVersion;

public class UpdateLastDbHash implements IVersionUpdater {

	private final String lastDbHash;

	public UpdateLastDbHash(String lastDbHash) {
		this.lastDbHash = lastDbHash;
	}

	@Override
	public void update(ModelVersion version) {
		version.setLastDbHash(lastDbHash);
	}

}

/*
 * Fills the version map with a placeholder entry, hash and revision both set to NEWLY_CREATED, for
 * each id the change reports that the map lacks.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.team.ui.versions.VersionId;

import java.util.Map;

public class AddVersionsForNewObjects implements IUpdateStrategy {

	private final IVersionChange change;

	public static AddVersionsForNewObjects create(IVersionChange databaseChange) {
		return new AddVersionsForNewObjects(databaseChange);
	}

	private AddVersionsForNewObjects(IVersionChange databaseChange) {
		this.change = databaseChange;
	}

	@Override
	public void updateModelVersions(Map<String, ModelVersion> versions) {
		for (VersionId id : change.getAffectedVersions()) {
			// Existing entries are kept: an id already keyed in the map, for example one loaded
			// earlier, is never overwritten here.
			if (!versions.containsKey(id.getId())) {
				versions.put(id.getId(), new ModelVersion.Builder(id.getId()).hash("NEWLY_CREATED").revision("NEWLY_CREATED").build());
			}
		}
	}

}

/*
 * Runs any wrapped strategy, then applies the change's updater to every version in the map,
 * looking it up by an id parsed from the version's name. The database monitor wraps
 * AddVersionsForNewObjects, so placeholders added there are updated in the same pass.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.team.ui.versions.VersionId;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UpdateChangedVersions extends UpdateStrategyDecorator {

	private final IVersionChange change;

	public static UpdateChangedVersions create(IVersionChange databaseChange) {
		return new UpdateChangedVersions(databaseChange, Collections.<IUpdateStrategy>emptyList());
	}

	public static UpdateChangedVersions decorate(IVersionChange databaseChange, IUpdateStrategy strategy) {
		return new UpdateChangedVersions(databaseChange, Collections.singletonList(strategy));
	}

	private UpdateChangedVersions(IVersionChange databaseChange, List<IUpdateStrategy> strategies) {
		super(strategies);
		change = databaseChange;
	}

	@Override
	public void updateModelVersions(Map<String, ModelVersion> versions) {
		super.updateModelVersions(versions);
		for (ModelVersion version : versions.values()) {
			// Every version gets an updater, not only affected ones; what happens for an
			// unaffected id depends on what getUpdater returns for it.
			version.update(change.getUpdater(VersionId.fromString(version.getName())));
		}
	}

}

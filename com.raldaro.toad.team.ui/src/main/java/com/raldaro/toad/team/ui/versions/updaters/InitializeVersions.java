/*
 * Runs any wrapped strategy first, then builds a fresh model version for each id the change
 * reports, applies that id's updater to it and stores it in the map. create wraps nothing;
 * decorate wraps exactly one strategy.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.team.ui.versions.VersionId;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InitializeVersions extends UpdateStrategyDecorator {

	private final IVersionChange change;

	public static InitializeVersions create(IVersionChange change) {
		return new InitializeVersions(change, Collections.<IUpdateStrategy>emptyList());
	}

	public static InitializeVersions decorate(IVersionChange change, IUpdateStrategy strategy) {
		return new InitializeVersions(change, Collections.singletonList(strategy));
	}

	private InitializeVersions(IVersionChange change, List<IUpdateStrategy> strategies) {
		super(strategies);
		this.change = change;
	}

	@Override
	public void updateModelVersions(Map<String, ModelVersion> versions) {
		// The wrapped strategy runs before this loop, so any entry it left under an affected id is
		// replaced by the fresh version.
		super.updateModelVersions(versions);
		for (VersionId id : change.getAffectedVersions()) {
			ModelVersion version = new ModelVersion.Builder(id.getId()).build();
			// Each fresh version starts from the builder's defaults, so only what the updater sets
			// carries over.
			version.update(change.getUpdater(id));
			versions.put(id.getId(), version);
		}
	}

}

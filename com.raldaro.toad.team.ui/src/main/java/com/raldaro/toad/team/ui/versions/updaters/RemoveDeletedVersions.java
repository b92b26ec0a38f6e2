/*
 * Runs any wrapped strategy, then deletes from the map every version that reports it should be
 * removed. Because the wrapped strategy runs first, removal judges each version after that
 * strategy has updated it.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.ModelVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RemoveDeletedVersions extends UpdateStrategyDecorator {

	public static RemoveDeletedVersions create() {
		return new RemoveDeletedVersions(Collections.<IUpdateStrategy>emptyList());
	}

	public static RemoveDeletedVersions decorate(IUpdateStrategy strategy) {
		return new RemoveDeletedVersions(Collections.singletonList(strategy));
	}

	private RemoveDeletedVersions(List<IUpdateStrategy> strategies) {
		super(strategies);
	}

	@Override
	public void updateModelVersions(Map<String, ModelVersion> versions) {
		super.updateModelVersions(versions);
		// Versions are collected first and removed in a second pass, since removing from a
		// standard map while iterating its values view throws ConcurrentModificationException.
		List<ModelVersion> versionsToBeRemoved = new ArrayList<>();
		for (ModelVersion version : versions.values()) {
			if (version.shouldBeRemoved()) {
				versionsToBeRemoved.add(version);
			}
		}
		for (ModelVersion version : versionsToBeRemoved) {
			versions.remove(version.getName());
		}
	}

}

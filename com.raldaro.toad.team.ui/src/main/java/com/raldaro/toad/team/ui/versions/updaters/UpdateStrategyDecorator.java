/*
 * Base for wrapping strategies: it copies the given list and runs each wrapped strategy in list
 * order on the same map; the subclasses here call this before their own step.
 */
package com.raldaro.toad.team.ui.versions.updaters;

import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.ModelVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UpdateStrategyDecorator implements IUpdateStrategy {

	private final List<IUpdateStrategy> strategies;

	protected UpdateStrategyDecorator(List<IUpdateStrategy> strategies) {
		this.strategies = new ArrayList<>(strategies);
	}

	@Override
	public void updateModelVersions(Map<String, ModelVersion> versions) {
		for (IUpdateStrategy strategy : this.strategies) {
			strategy.updateModelVersions(versions);
		}
	}

}

/*
 * Fires when the create_aggregate fact lists differences and appends a formatted create script for
 * each of them, in list order.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Create aggregate rule", description = "Generate create aggregate script when such difference is available")
public class CreateAggregateRule extends ChangeScriptGeneratingRule {

	public CreateAggregateRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	@Condition
	public boolean createAggregateAvailable(@Fact("create_aggregate") List<IModelDifference> createAggregateDifferences) {
		// An empty list keeps the action from running.
		return !createAggregateDifferences.isEmpty();
	}

	@Action
	public void generateCreateAggregate(@Fact("create_aggregate") List<IModelDifference> createAggregateDifferences) {
		// A fresh CreateScriptAction is built per difference and receives only the first
		// difference item, so each difference needs at least one item or get(0) throws.
		createAggregateDifferences.stream()
				.forEach(d -> appendToScript(new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
						.getCreateScript(d.getModelDifferenceItems().get(0))));
	}
}

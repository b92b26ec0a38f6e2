package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Drop aggregate script generation rule.
 *
 */
@Rule(name = "Drop aggregate rule", description = "Generate drop aggregate script when drop difference is available")
public class DropAggregateRule extends ChangeScriptGeneratingRule {

	/**
	 * Rule's constructor.
	 *
	 * @param settings
	 *            - Generation settings.
	 * @param isSource
	 *            - A flag to show if create script should be generated.
	 * @param script
	 *            - A script string builder.
	 * @param generatorProvider
	 *            - A generation helper instance.
	 * @param formatting
	 *            - A script formatting action.
	 * @param rulePriorities
	 *            - Rules priority.
	 */
	public DropAggregateRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
		final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// The script builder passed here is shared, so every drop statement lands in the same
		// output as the other rules.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action fires only when the "drop_aggregate" fact list is non-empty. The fact name must
	 * match the one used by the action parameter.
	 */
	@Condition
	public boolean dropAggregateAvailable(@Fact("drop_aggregate") final List<IModelDifference> dropAggregateDifferences) {
		return !dropAggregateDifferences.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropAggregate(@Fact("drop_aggregate") final List<IModelDifference> dropAggregateDifferences)  {
		// Only the first item of each difference is used, so a difference with no items throws.
		// One DropScriptAction is created per difference, and scripts are appended in list order.
		dropAggregateDifferences.stream().forEach(d -> appendToScript(
			new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0))));
	}
}

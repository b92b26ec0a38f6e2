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

/**
 * Create type script generation rule.
 *
 */
@Rule(name = "Create type rule", description = "Generate create type script when such difference is available")
public class CreateTypeRule extends ChangeScriptGeneratingRule {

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
	public CreateTypeRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
		final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// All state, including the shared script builder that the generated text is appended to,
		// lives in the base rule.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * Evaluated by Easy Rules before the action, so the action only runs when the "create_type"
	 * fact holds at least one difference. A missing or null fact is not handled here.
	 */
	@Condition
	public boolean createTypeAvailable(@Fact("create_type") final List<IModelDifference> createTypeDifferences) {
		return !createTypeDifferences.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateCreateType(@Fact("create_type") final List<IModelDifference> createTypeDifferences)  {
		// Each difference contributes only its first item, so a difference with no items throws
		// IndexOutOfBoundsException. A fresh CreateScriptAction is built per difference, and
		// scripts are appended in list order.
		createTypeDifferences.stream().forEach(d -> appendToScript(new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
			.getCreateScript(d.getModelDifferenceItems().get(0))));

	}

}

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
 * Drop domain script generating rule.
 *
 */
@Rule(name = "Drop domain rule", description = "Generate drop domain script when drop difference is available")
public class DropDomainRule extends ChangeScriptGeneratingRule {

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
	public DropDomainRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
		final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// The base rule keeps the shared script builder and the priority source.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the "drop_domain" fact holds at least one difference.
	 */
	@Condition
	public boolean dropDomainAvailable(@Fact("drop_domain") final List<IModelDifference> dropDomainDifferences) {
		return !dropDomainDifferences.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropDomain(@Fact("drop_domain") final List<IModelDifference> dropDomainDifferences)  {
		// Each difference contributes only its first item, so an empty item list throws
		// IndexOutOfBoundsException. A new DropScriptAction is built per difference.
		dropDomainDifferences.stream().forEach(d -> appendToScript(
			new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0))));
	}

}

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
 * Drop collation script generation rule.
 *
 */
@Rule(name = "Drop collation rule", description = "Generate drop collation script when drop difference is available")
public class DropCollationRule extends ChangeScriptGeneratingRule{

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
	public DropCollationRule(final Map<GeneratorSettingsConstants, Object> settings, final boolean isSource, final StringBuilder script,
		final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// Drop statements go into the shared script builder kept by the base rule.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	/**
	 * Despite the method name, this checks the "drop_collation" fact. The action fires only when
	 * that list is non-empty.
	 */
	@Condition
	public boolean createSequenceAvailable(@Fact("drop_collation") final List<IModelDifference> dropCollationDifferences) {
		return !dropCollationDifferences.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropSequence(@Fact("drop_collation") final List<IModelDifference> dropCollationDifferences)  {
		// Only the first item of each difference is used, so an empty item list throws. Collations
		// are dropped in list order.
		dropCollationDifferences.forEach(d -> appendToScript(
			new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0))));
	}

}

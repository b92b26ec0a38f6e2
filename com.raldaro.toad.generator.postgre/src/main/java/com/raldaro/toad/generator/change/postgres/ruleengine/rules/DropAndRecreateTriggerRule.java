package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTriggerModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropAndReCreateScriptAction;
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
 * Drop and re-create trigger script generating rule.
 *
 */
@Rule(name = "Drop and re-create trigger rule", description = "Generate DROP and RE-CREATE trigger script when given difference is available")
public class DropAndRecreateTriggerRule extends ChangeScriptGeneratingRule {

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
	public DropAndRecreateTriggerRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// The script builder passed here is shared with the other rules, and output order depends
		// on rule priority.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the "drop_and_recreate_trigger" fact is non-empty.
	 */
	@Condition
	public boolean dropAndRecreateAvailable(@Fact("drop_and_recreate_trigger") final List<IModelDifference> dropAndRecreateTrigger) {
		return !dropAndRecreateTrigger.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropAndRecreateTrigger(@Fact("drop_and_recreate_trigger") final List<IModelDifference> dropAndRecreateTrigger) {
		// Unlike the static applicators, the trigger applicator is reached through getInstance().
		// The rule's own settings map is passed for both settings arguments, so both views of the
		// changed trigger model use the same generation settings.
		dropAndRecreateTrigger.stream().forEach(d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
				(modelDiff, isSource) -> PostgreChangeTriggerModelApplicator.getInstance().createChangedModel(modelDiff, isSource, getSettings(), getSettings())).getDropAndReCreateScript(d)));
	}
}

package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeCollationModelApplicator;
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
 * Drop and re-create collation script generating rule.
 *
 */
@Rule(name = "Drop and re-create collation rule", description = "Generate DROP and RE-CREATE collation script when given difference is available")
public class DropAndRecreateCollationRule extends ChangeScriptGeneratingRule {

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
	public DropAndRecreateCollationRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// Settings, side flag and shared script builder are kept by the base rule.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the "drop_and_recreate_collation" fact holds at least one
	 * difference.
	 */
	@Condition
	public boolean dropCollationAvailable(@Fact("drop_and_recreate_collation") final List<IModelDifference> dropAndRecreateCollation) {
		return !dropAndRecreateCollation.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropAndRecreateColation(@Fact("drop_and_recreate_collation") final List<IModelDifference> dropAndRecreateCollation) {
		// The whole difference is handed to the action. The collation applicator derives the
		// changed model used for the re-create statement, and one action instance is built per
		// difference.
		dropAndRecreateCollation.stream().forEach(
				d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
						(modelDiff, isSource) -> PostgreChangeCollationModelApplicator.createChangedModel(modelDiff, isSource))
						.getDropAndReCreateScript(d)));
	}
}

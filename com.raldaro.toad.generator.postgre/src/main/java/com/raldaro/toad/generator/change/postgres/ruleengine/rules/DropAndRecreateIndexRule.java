package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeIndexModelApplicator;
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
 * Drop and re-create index script generating rule.
 *
 */
@Rule(name = "Drop and re-create index rule", description = "Generate DROP and RE-CREATE index script when given difference is available")
public class DropAndRecreateIndexRule extends ChangeScriptGeneratingRule{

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
	public DropAndRecreateIndexRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// The base rule keeps the shared script builder and the priority source.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the "drop_and_recreate_index" fact holds at least one difference.
	 */
	@Condition
	public boolean dropIndexAvailable(@Fact("drop_and_recreate_index") final List<IModelDifference> dropAndRecreateIndex) {
		return !dropAndRecreateIndex.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropAndRecreateIndex(@Fact("drop_and_recreate_index") final List<IModelDifference> dropAndRecreateIndex) {
		// Whole differences are passed on, and the index applicator turns each one into the
		// changed model for the re-create statement. One action is created per difference.
		dropAndRecreateIndex.stream().forEach(
				d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
						(modelDiff, isSource) -> PostgreChangeIndexModelApplicator.createChangedModel(modelDiff, isSource))
						.getDropAndReCreateScript(d)));
	}
}

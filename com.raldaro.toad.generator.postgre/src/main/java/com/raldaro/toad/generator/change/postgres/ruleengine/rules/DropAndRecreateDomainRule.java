package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeDomainModelApplicator;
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
 * Drop and re-create domain script generating rule.
 *
 */
@Rule(name = "Drop and re-create domain rule", description = "Generate DROP and RE-CREATE domain script when given difference is available")
public class DropAndRecreateDomainRule extends ChangeScriptGeneratingRule {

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
	public DropAndRecreateDomainRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// All generated text is appended to the script builder handed to the base rule.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the "drop_and_recreate_domain" fact is non-empty. The fact name is
	 * shared with the action parameter.
	 */
	@Condition
	public boolean dropAndRecreateAvailable(@Fact("drop_and_recreate_domain") final List<IModelDifference> dropAndRecreateDomain) {
		return !dropAndRecreateDomain.isEmpty();
	}

	@SuppressWarnings("unused")
	@Action
	public void generateDropAndRecreateDomain(@Fact("drop_and_recreate_domain") final List<IModelDifference> dropAndRecreateDomain) {
		// For each difference, the domain applicator builds the changed model that the action
		// needs to emit the re-create part. Output follows list order.
		dropAndRecreateDomain.stream().forEach(
				d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
						(modelDiff, isSource) -> PostgreChangeDomainModelApplicator.createChangedModel(modelDiff, isSource))
						.getDropAndReCreateScript(d)));
	}
}

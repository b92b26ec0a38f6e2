/*
 * Turns each entry of the "drop_and_recreate_type" fact into a drop-and-re-create script and
 * appends it to the shared script. The condition lets the action run only when the list is
 * non-empty. The action then builds one DropAndReCreateScriptAction per difference. Each action
 * gets this rule's source flag, settings and generator helper, plus a function that derives the
 * changed type model through PostgreChangeTypeModelApplicator.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTypeModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropAndReCreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Drop and re-create script generating rule.
 *
 */
@Rule(name = "Drop and re-create type rule", description = "Generate DROP and RE-CREATE type script when given difference is available")
public class DropAndRecreateTypeRule extends ChangeScriptGeneratingRule {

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
	public DropAndRecreateTypeRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			final GeneratorProviderHelper generatorProvider, final IScriptFormattingAction formatting, final IRulePriorities rulePriorities) {
		// The base rule keeps these values and exposes them through the accessors and
		// appendToScript() used in the action.
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	@Condition
	public boolean dropAndRecreateAvailable(@Fact("drop_and_recreate_type") final List<IModelDifference> dropAndRecreateType) {
		// An empty list yields false, so generateDropAndRecreateType is not called for that run.
		return !dropAndRecreateType.isEmpty();
	}

	/**
	 * The engine passes the fact again by name, so the list here is the one the condition tested.
	 */
	@SuppressWarnings("unused")
	@Action
	public void generateDropAndRecreateType(@Fact("drop_and_recreate_type") final List<IModelDifference> dropAndRecreateType) {
		// The action receives this rule's own settings map, but the model function passes
		// GeneratorSettingsFactory.getSettings() for both settings arguments instead. Changing one
		// settings source therefore does not change the other. Each difference is processed in
		// list order, and its script is appended before the next one's.
		dropAndRecreateType.stream().forEach(
				d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
						(modelDiff, isSource) -> PostgreChangeTypeModelApplicator.createChangedModel(modelDiff, isSource, GeneratorSettingsFactory
								.getSettings(), GeneratorSettingsFactory.getSettings())).getDropAndReCreateScript(d)));
	}
}

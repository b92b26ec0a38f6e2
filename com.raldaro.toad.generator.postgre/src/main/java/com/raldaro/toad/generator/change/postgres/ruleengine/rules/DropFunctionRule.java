/*
 * Emits drop statements for the functions listed in the drop_function fact: Easy Rules evaluates
 * the condition method, which passes when the list is non-empty, and then runs the action, which
 * appends one script per difference to the shared script.
 */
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

@Rule(name="Drop function rule", description="Generate drop function script when drop difference is available")
public class DropFunctionRule extends ChangeScriptGeneratingRule {

	public DropFunctionRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider,
			IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	@Condition
	public boolean createSequenceAvailable(@Fact("drop_function") List<IModelDifference> dropFunctionDifferences) {
        return !dropFunctionDifferences.isEmpty();
	}
	
	@Action
	public void generateDropSequence(@Fact("drop_function") List<IModelDifference> dropFunctionDifferences) {
		dropFunctionDifferences.stream().forEach(d -> {
			// Only the first item of each difference goes to a fresh DropScriptAction built with
			// this rule's side flag, settings and generator provider; each difference must carry
			// at least one item, or get(0) throws IndexOutOfBoundsException.
			appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)));
		});
	}
	
}

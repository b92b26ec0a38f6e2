/*
 * Generates drop scripts for the set-returning function differences held in the
 * "drop_set_returning_function" list. The rule fires only when that list is non-empty. Each
 * difference then yields one script from DropScriptAction, appended in list order.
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

@Rule(name = "Drop set returning function rule", description = "Generate drop set returning function script when drop difference is available")
public class DropSetReturningFunctionRule extends ChangeScriptGeneratingRule {	
	public DropSetReturningFunctionRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean createSequenceAvailable(@Fact("drop_set_returning_function") List<IModelDifference> dropFunctionDifferences) {
		return !dropFunctionDifferences.isEmpty();
	}
	
	@Action
	public void generateDropSequence(@Fact("drop_set_returning_function") List<IModelDifference> dropFunctionDifferences) {
		// A new DropScriptAction is created for every difference, each with the same source flag,
		// settings and generator provider, so no state carries over between differences.
		// getDropScript receives only the first model difference item, and any further items of a
		// difference are not read here.
		dropFunctionDifferences.stream().forEach(
	 		d -> appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)))
	 	);
	}
}

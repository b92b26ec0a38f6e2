/*
 * Produces drop scripts for the type differences queued under the "drop_type" fact. The rule fires
 * only when the queue is non-empty. Its action converts every queued difference into one script,
 * appended through appendToScript.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;
import java.util.Queue;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Drop type rule", description = "Generate drop type script when drop difference is available")
public class DropTypeRule extends ChangeScriptGeneratingRule {	
	public DropTypeRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, 
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean dropTypeAvailable(@Fact("drop_type") Queue<IModelDifference> dropTypeDifferences) {
		return !dropTypeDifferences.isEmpty();
	}
	
	@Action
	public void generateDropType(@Fact("drop_type") Queue<IModelDifference> dropTypeDifferences) {
		// stream() walks the queue without polling it, so the differences stay in the fact after
		// the action runs, and the scripts follow the queue's iterator order. Each difference
		// contributes only its first model difference item to getDropScript.
		dropTypeDifferences.stream().forEach(
	 		d -> appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)))
	 	);
	}
}

/*
 * Adds a drop script to the change script for every trigger difference in the "drop_trigger" list.
 * The condition lets the action run only on a non-empty list. The action builds each script with
 * DropScriptAction and hands it to appendToScript.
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

@Rule(name = "Drop trigger rule", description = "Generate drop trigger script when drop difference is available")
public class DropTriggerRule extends ChangeScriptGeneratingRule {	
	public DropTriggerRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean dropDomainAvailable(@Fact("drop_trigger") List<IModelDifference> dropTriggerDifferences) {
		return !dropTriggerDifferences.isEmpty();
	}
	
	@Action
	public void generateDropDomain(@Fact("drop_trigger") List<IModelDifference> dropTriggerDifferences) {
		// Differences are processed one by one in list order, each with its own DropScriptAction,
		// and only the first model difference item of each difference reaches getDropScript. The
		// list itself is only read, never changed.
		dropTriggerDifferences.stream().forEach(
	 		d -> appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)))
	 	);
	}
}

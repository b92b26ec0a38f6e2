/*
 * Emits drop scripts for the procedures found in the drop_procedure fact: under Easy Rules, the
 * condition lets the action run only when the list has entries, and the action appends each
 * generated script to the shared script.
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

@Rule(name="Drop procedure rule", description="Generate drop procedure script when drop difference is available")
public class DropProcedureRule extends ChangeScriptGeneratingRule {

	public DropProcedureRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider,
			IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	@Condition
	public boolean dropProcedureAvailable(@Fact("drop_procedure") List<IModelDifference> dropProcedureDifferences) {
        return !dropProcedureDifferences.isEmpty();
	}
	
	@Action
	public void generateDropProcedure(@Fact("drop_procedure") List<IModelDifference> dropProcedureDifferences) {
		dropProcedureDifferences.stream().forEach(d -> {
			// Only each difference's first item is passed to a new DropScriptAction set up with
			// the side flag, settings and generator provider; a difference with an empty item list
			// makes get(0) throw IndexOutOfBoundsException.
			appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)));
		});
	}
	
}

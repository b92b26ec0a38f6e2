/*
 * Easy Rules rule that appends a drop script to the shared script for each difference in the
 * drop_synonym fact. DropScriptAction builds each script from the difference's first item.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule( 
		name = "Drop synonym rule", 
		description = "Generate drop synonym script when drop difference is available"
)
public class DropSynonymRule extends ChangeScriptGeneratingRule {

	public DropSynonymRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * An empty drop_synonym list keeps the action from firing.
	 */
	@Condition
	public boolean dropProcedureAvailable(@Fact(value = "drop_synonym") List<IModelDifference> dropSynonymDifferences) {
		return !dropSynonymDifferences.isEmpty();
	}
	
	@Action
	public void generateDropProcedure(@Fact(value = "drop_synonym") List<IModelDifference> dropSynonymDifferences){
		// Drops are appended one per difference in list order. A difference with no items makes
		// get(0) throw IndexOutOfBoundsException.
		dropSynonymDifferences.stream().forEach(d -> appendToScript(
				new DropScriptAction(isSource(), getSettings(), getGeneratorProvider())
				.getDropScript(d.getModelDifferenceItems().get(0))
		));
	}
}

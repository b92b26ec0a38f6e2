/*
 * Easy Rules rule that appends a drop script to the shared script for each difference in the
 * drop_package fact. DropScriptAction produces each script from the difference's first item.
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
		name = "Drop package rule", 
		description = "Generate drop package script when drop difference is available"
)
public class DropPackageRule extends ChangeScriptGeneratingRule {

	public DropPackageRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the drop_package list holds at least one difference.
	 */
	@Condition
	public boolean dropProcedureAvailable(@Fact(value = "drop_package") List<IModelDifference> dropPackageDifferences) {
		return !dropPackageDifferences.isEmpty();
	}
	
	@Action
	public void generateDropProcedure(@Fact(value = "drop_package") List<IModelDifference> dropPackageDifferences){
		// One drop per difference is appended, in list order. Each difference needs at least one
		// item, or get(0) throws IndexOutOfBoundsException.
		dropPackageDifferences.stream().forEach(d -> appendToScript(
				new DropScriptAction(isSource(), getSettings(), getGeneratorProvider())
				.getDropScript(d.getModelDifferenceItems().get(0))
		));
	}
}

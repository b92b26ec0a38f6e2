/*
 * Easy Rules rule that appends a drop script to the shared script for each difference in the
 * drop_package_body fact. DropScriptAction produces each script from the difference's first item.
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
		name = "Drop package body rule", 
		description = "Generate drop package body script when drop difference is available"
)
public class DropPackageBodyRule extends ChangeScriptGeneratingRule {

	public DropPackageBodyRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * No action runs for an empty drop_package_body list.
	 */
	@Condition
	public boolean dropPackageBodyAvailable(@Fact(value = "drop_package_body") List<IModelDifference> dropPackageBodyDifferences) {
		return !dropPackageBodyDifferences.isEmpty();
	}
	
	@Action
	public void generateDropPackageBody(@Fact(value = "drop_package_body") List<IModelDifference> dropPackageBodyDifferences){
		// Drops are appended in list order. A difference without items makes get(0) throw
		// IndexOutOfBoundsException, ending the action.
		dropPackageBodyDifferences.stream().forEach(d -> appendToScript(
				new DropScriptAction(isSource(), getSettings(), getGeneratorProvider())
				.getDropScript(d.getModelDifferenceItems().get(0))
		));
	}
}

/*
 * Easy Rules rule that appends a create script to the shared script for every difference in the
 * create_package fact. Each script comes from a CreateScriptAction applied to the difference's
 * first item.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateScriptAction;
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
		name = "Create package rule", 
		description = "Generate create package script when such difference is available"
)
public class CreatePackageRule extends ChangeScriptGeneratingRule {

	public CreatePackageRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	/**
	 * An empty create_package list keeps the action from running.
	 */
	@Condition
	public boolean createPackageAvailable(@Fact(value = "create_package") List<IModelDifference> createPackageDifferences) {
		return !createPackageDifferences.isEmpty();
	}
	
	@Action
	public void generatePackageFunction(@Fact(value = "create_package") List<IModelDifference> createPackageDifferences){
		// Scripts are appended in list order, one per difference. Each difference must hold at
		// least one item, because get(0) on an empty item list throws IndexOutOfBoundsException.
		createPackageDifferences.stream().forEach(d -> 
			appendToScript(
				new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
					.getCreateScript(d.getModelDifferenceItems().get(0))
			)
		);
	}
}

/*
 * Easy Rules rule that, for each difference in the create_package_body fact, appends the create
 * script produced by CreateScriptAction to the shared script, in list order.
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
		name = "Create package body rule", 
		description = "Generate create package body script when such difference is available"
)
public class CreatePackageBodyRule extends ChangeScriptGeneratingRule {

	public CreatePackageBodyRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	/**
	 * The rule fires only for a non-empty create_package_body list.
	 */
	@Condition
	public boolean createPackageBodyAvailable(@Fact(value = "create_package_body") List<IModelDifference> createPackageBodyDifferences) {
		return !createPackageBodyDifferences.isEmpty();
	}
	
	@Action
	public void generatePackageBody(@Fact(value = "create_package_body") List<IModelDifference> createPackageBodyDifferences){
		// Only the first item of each difference is scripted. A difference with no items makes
		// get(0) throw IndexOutOfBoundsException, which ends the action.
		createPackageBodyDifferences.stream().forEach(d -> 
			appendToScript(
				new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
				.getCreateScript(d.getModelDifferenceItems().get(0))
			)
		);
	}
}

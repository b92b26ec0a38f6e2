/*
 * Easy Rules rule that appends a create script to the shared script for every difference in the
 * create_synonym fact. It uses CreateScriptAction on each difference's first item.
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
		name = "Create synonym rule", 
		description = "Generate create synonym script when such difference is available"
)
public class CreateSynonymRule extends ChangeScriptGeneratingRule {

	public CreateSynonymRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
			GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	/**
	 * The condition holds only when the create_synonym list has at least one difference.
	 */
	@Condition
	public boolean createPackageAvailable(@Fact(value = "create_synonym") List<IModelDifference> createSynonymDifferences) {
		return !createSynonymDifferences.isEmpty();
	}
	
	@Action
	public void generatePackageFunction(@Fact(value = "create_synonym") List<IModelDifference> createSynonymDifferences){
		// Differences are processed in list order. Each must carry at least one item, since get(0)
		// on an empty item list throws IndexOutOfBoundsException.
		createSynonymDifferences.stream().forEach(d -> 
			appendToScript(
				new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
					.getCreateScript(d.getModelDifferenceItems().get(0))
			)
		);
	}
}

/*
 * Easy Rules rule that, for each difference in the drop_and_recreate_synonym fact, appends a
 * combined drop and re-create script built by DropAndReCreateScriptAction. The action is given a
 * callback through which EdbChangeSynonymModelApplicator builds the changed synonym model for the
 * side it asks for.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropAndReCreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.edb.change.applicator.EdbChangeSynonymModelApplicator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule( 
		name = "Drop and re-create synonym rule", 
		description = "Generate DROP and RE-CREATE synonym script when given difference is available"
)
public class DropAndRecreateSynonymRule extends ChangeScriptGeneratingRule {

	public DropAndRecreateSynonymRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action fires only when the drop_and_recreate_synonym list is non-empty.
	 */
	@Condition
	public boolean dropPackageAvailable(@Fact(value = "drop_and_recreate_synonym") List<IModelDifference> dropAndRecreateSynonym) {
		return !dropAndRecreateSynonym.isEmpty();
	}
	
	@Action
	public void generateDropAndRecreateColation(@Fact(value = "drop_and_recreate_synonym") List<IModelDifference> dropAndRecreateSynonym){
		// One script per difference is appended in list order. Unlike the package rules, the
		// callback builds the model from the difference it receives and reads settings at each
		// call, passing them as both settings arguments.
		dropAndRecreateSynonym.stream().forEach(d -> appendToScript(
				new DropAndReCreateScriptAction(
					isSource(), 
					getSettings(), 
					getGeneratorProvider(),
					(modelDiff, isSource) -> EdbChangeSynonymModelApplicator
						.getInstance()
						.createChangedModel(modelDiff, isSource, getSettings(), getSettings())
				)
				.getDropAndReCreateScript(d)
		));
	}
}

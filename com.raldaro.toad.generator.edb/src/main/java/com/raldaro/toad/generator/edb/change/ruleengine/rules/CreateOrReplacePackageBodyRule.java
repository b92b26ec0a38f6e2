/*
 * Easy Rules rule that appends one CREATE OR REPLACE script per difference to the shared script
 * through appendToScript, whenever the alter_package_body fact holds any differences. The side
 * flag, settings and generator provider come from the ChangeScriptGeneratingRule base.
 * CreateOrReplaceScriptAction receives a callback that asks EdbChangePackageBodyModelApplicator
 * for the changed package body model of each difference.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateOrReplaceScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.edb.change.applicator.EdbChangePackageBodyModelApplicator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule( 
		name = "Create or replace package body rule", 
		description = "Generate CREATE OR REPLACE PACKAGE BODY script when given difference is available"
)
public class CreateOrReplacePackageBodyRule extends ChangeScriptGeneratingRule {

	public CreateOrReplacePackageBodyRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	/**
	 * The action runs only when the alter_package_body list is non-empty; an empty list leaves the
	 * script unchanged.
	 */
	@Condition
	public boolean dropPackageBodyAvailable(@Fact(value = "alter_package_body") List<IModelDifference> alterPackageBody) {
		return !alterPackageBody.isEmpty();
	}
	
	@Action
	public void generateDropAndRecreatePackageBody(@Fact(value = "alter_package_body") List<IModelDifference> alterPackageBody){
		// Settings are read once and passed to the applicator as both of its settings arguments.
		Map<GeneratorSettingsConstants, Object> settings = getSettings();
		// Differences are handled in list order, so the appended scripts keep that order. The
		// callback builds the changed model for the captured difference d, using the side flag
		// handed to it.
		alterPackageBody.stream().forEach(d -> appendToScript(
				new CreateOrReplaceScriptAction(
					isSource(), 
					getSettings(), 
					getGeneratorProvider(),
					(diff,isSource) -> EdbChangePackageBodyModelApplicator
						.getInstance()
						.createChangedModel(d, isSource, settings, settings)
				)
				.getCreateOrReplaceScript(d)
		));
	}
}

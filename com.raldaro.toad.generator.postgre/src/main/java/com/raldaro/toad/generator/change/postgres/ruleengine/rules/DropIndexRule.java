/*
 * Appends drop statements for the indexes named in the drop_index fact, driven by Easy Rules: the
 * condition passes when that list is non-empty, and the action then turns each difference into
 * script text.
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

@Rule(name="Drop index rule", description="Generate drop index script when drop difference is available")
public class DropIndexRule extends ChangeScriptGeneratingRule {
	

	public DropIndexRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider,
			IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}

	@Condition
	public boolean dropIndexAvailable(@Fact("drop_index") List<IModelDifference> dropIndexDifferences) {
        return !dropIndexDifferences.isEmpty();
	}
	
	@Action
	public void generateDropIndex(@Fact("drop_index") List<IModelDifference> dropIndexDifferences) {
		// Each difference adds the drop script of its first item only, through a new
		// DropScriptAction for the current side; an empty item list makes get(0) throw.
		dropIndexDifferences.forEach(d -> {
			appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0)));
		});
	}
	
}

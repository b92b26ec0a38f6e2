/*
 * Writes drop scripts for the view and materialized view differences found in the
 * "sorted_view_and_mat_view_drop_differences" list. An empty list leaves the condition false and
 * adds nothing. Otherwise one script per difference is built with DropScriptAction and appended.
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

@Rule(name = "Drop view or materialized view rule", description = "Generate drop view/materialized view script when drop difference is available")
public class DropViewsAndMatViewsRule extends ChangeScriptGeneratingRule {	
	public DropViewsAndMatViewsRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean dropViewAvailable(@Fact("sorted_view_and_mat_view_drop_differences") List<IModelDifference> dropViewDifferences) {
		return !dropViewDifferences.isEmpty();
	}
	
	@Action
	public void generateDropView(@Fact("sorted_view_and_mat_view_drop_differences") List<IModelDifference> dropViewDifferences) {
		// forEach visits the differences in list order, so the drops come out in whatever order
		// the list was sorted into before the rule fired. A new DropScriptAction is made for each
		// difference, and only the difference's first model difference item is used.
		dropViewDifferences.forEach(d -> appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0))));
	}
}

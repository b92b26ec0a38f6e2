/*
 * Fires when the sorted view and materialized view difference list is not empty. For each
 * difference, in list order, it appends the change script produced by a ViewChangeGeneratingEngine
 * that the injected function builds for it.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.view.ViewChangeGeneratingEngine;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;
import org.jeasy.rules.api.Facts;

@Rule(name = "Create and recreate views or materialized views rule", description = "Generate create, drop and create statements for view and materialized view changes")
public class CreateAndRecreateViewsAndMatViewsRule extends ChangeScriptGeneratingRule {

	/**
	 * Builds a ViewChangeGeneratingEngine for a given difference.
	 */
	private final Function<IModelDifference, ViewChangeGeneratingEngine> viewChangeGeneratingEngine;

	public CreateAndRecreateViewsAndMatViewsRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			Function<IModelDifference, ViewChangeGeneratingEngine> viewChangeGeneratingEngine,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.viewChangeGeneratingEngine = viewChangeGeneratingEngine;
	}

	@Condition
	public boolean createAndRecreateViewAvailable(@Fact("sorted_view_and_mat_view_differences") List<IModelDifference> viewAndMatViewDiffs) {
		return !viewAndMatViewDiffs.isEmpty();
	}

	@Action
	public void generateCreateAndRecreateViews(Facts facts) {
		// Read from Facts under the same key the condition checks; the cast assumes the list holds
		// IModelDifference values.
		List<IModelDifference> viewAndMatViewDiffs = (List) facts.get("sorted_view_and_mat_view_differences");

		// Each difference's script is formatted and appended on its own.
		viewAndMatViewDiffs.stream().forEach(d -> appendToScript(viewChangeGeneratingEngine.apply(d).getChangeScript()));
	}
}

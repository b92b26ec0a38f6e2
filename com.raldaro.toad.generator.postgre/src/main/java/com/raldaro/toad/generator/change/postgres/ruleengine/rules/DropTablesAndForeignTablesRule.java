/*
 * Emits drop scripts for the table and foreign table differences in the
 * "sorted_function_table_and_foreign_table_drop_differences" list. Its condition is true only for
 * a non-empty list, so an empty list produces no output. The action walks the list once and passes
 * each generated drop script to appendToScript.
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

@Rule(name = "Drop table or foreign table rule", description = "Generate drop table/foreign table script when drop difference is available")
public class DropTablesAndForeignTablesRule extends ChangeScriptGeneratingRule {	
	public DropTablesAndForeignTablesRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
			StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
	}
	
	@Condition
	public boolean createSequenceAvailable(@Fact("sorted_function_table_and_foreign_table_drop_differences") List<IModelDifference> dropFunctionTableDifferences) {
		return !dropFunctionTableDifferences.isEmpty();
	}
	
	@Action
	public void generateDropSequence(@Fact("sorted_function_table_and_foreign_table_drop_differences") List<IModelDifference> dropFunctionTableDifferences) {
		// forEach keeps the list's order, so the drop statements appear in the order the fact was
		// sorted into, and reordering the list upstream changes the order of drops in the script.
		// Only item 0 of each difference is used.
		dropFunctionTableDifferences.forEach(d -> appendToScript(new DropScriptAction(isSource(), getSettings(), getGeneratorProvider()).getDropScript(d.getModelDifferenceItems().get(0))));
	}
}

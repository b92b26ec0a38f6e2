/*
 * Fires when the sorted function, table and foreign table difference list is not empty, and
 * appends the change script of each difference in the list's order. The script itself comes from a
 * FunctionAndTableChangeGeneratingEngine that the injected provider builds per difference. This
 * rule only drives the iteration and the formatting.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable.FunctionAndTableChangeGeneratingEngine;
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

@Rule(name = "Create, alter and recreate function, tables or foreign tables rule", description = "Generate create, drop and create or alter statements for table and foreign table or function changes")
public class CreateAndAlterFunctionsTablesAndForeignTablesRule extends ChangeScriptGeneratingRule {

	/**
	 * Builds one engine per difference; that engine produces the difference's change script.
	 */
	private final Function<IModelDifference, FunctionAndTableChangeGeneratingEngine> changeTableEngineProvider;

	public CreateAndAlterFunctionsTablesAndForeignTablesRule(Map<GeneratorSettingsConstants, Object> settings,
			boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider,
			IScriptFormattingAction formatting,
			Function<IModelDifference, FunctionAndTableChangeGeneratingEngine> changeTableEngineProvider,
			IRulePriorities rulePriorities) {
		super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
		this.changeTableEngineProvider = changeTableEngineProvider;
	}

	@Condition
	public boolean createAndAlterTableAvailable(
			@Fact("sorted_function_table_and_foreign_table_differences") List<IModelDifference> functionTableAndForeignTableDiffs) {
		return !functionTableAndForeignTableDiffs.isEmpty();
	}

	@Action
	public void generateCreateAndAlterTables(Facts facts) {
		// The action reads, through Facts, the same key the condition checks, so it sees the list
		// that passed the condition; the cast assumes that list holds IModelDifference values.
		List<IModelDifference> functionTableAndForeignTableDiffs = (List) facts
				.get("sorted_function_table_and_foreign_table_differences");

		// Each script is formatted and appended separately, keeping the list's order.
		functionTableAndForeignTableDiffs.stream()
				.forEach(d -> appendToScript(changeTableEngineProvider.apply(d).getChangeScript()));
	}
}

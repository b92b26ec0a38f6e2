/*
 * Emits CREATE TABLE scripts, leaving out foreign key constraints, for each difference in the
 * "create_table" fact. The condition gates the action on a non-empty list. For each difference,
 * the action resolves the table model through getTable, runs a new
 * CreateTableScriptWithoutForeignKeysAction built from the rule's settings and generator provider,
 * and appends its output to the shared script buffer in list order.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateTableScriptWithoutForeignKeysAction;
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

@Rule(name = "Create table rule", description = "Generate create table script without generating foreign key constraints")
public class CreateTableRule extends ChangeScriptGeneratingRule {

    public CreateTableRule(Map<GeneratorSettingsConstants, Object> settings,
                           boolean isSource,
                           StringBuilder script,
                           GeneratorProviderHelper generatorProvider,
                           IScriptFormattingAction formatting,
                           IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * An empty list keeps the rule from firing, so nothing is appended.
     */
    @Condition
    public boolean createTableAvailable(@Fact("create_table") List<IModelDifference> createTableDifferences) {
        return !createTableDifferences.isEmpty();
    }

    @Action
    public void generateCreateTable(@Fact("create_table") List<IModelDifference> createTableDifferences) {
        createTableDifferences.stream()
                .forEach(d -> appendToScript(new CreateTableScriptWithoutForeignKeysAction(
                        getSettings(),
                        getGeneratorProvider())
                        .getCreateScript(getTable(d))));
    }

    /**
     * Reads only the first difference item; an empty item list throws IndexOutOfBoundsException.
     */
    private IPostgreTable getTable(final IModelDifference difference) {
        IModelDifferenceItem item = difference.getModelDifferenceItems().get(0);
        // The table comes from the side opposite isSource: true takes the item's target model,
        // false its source model. A model that is not an IPostgreTable fails the cast with
        // ClassCastException.
        return isSource() ? (IPostgreTable)item.getTargetModel(): (IPostgreTable)item.getSourceModel();
    }
}

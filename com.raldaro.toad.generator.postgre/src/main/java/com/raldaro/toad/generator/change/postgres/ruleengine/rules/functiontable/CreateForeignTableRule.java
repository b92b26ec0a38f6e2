/*
 * Emits CREATE scripts for foreign tables inside the jeasy-rules engine. When the
 * "create_foreign_table" fact holds at least one model difference, the action appends one create
 * script per difference to the script buffer held by ChangeScriptGeneratingRule. Each script comes
 * from a new CreateScriptAction built from the rule's side flag, settings and generator provider.
 * Only the first item of each difference is passed to it.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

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

@Rule(name = "Create foreign table rule", description = "Generate create foreign table script")
public class CreateForeignTableRule extends ChangeScriptGeneratingRule {

    public CreateForeignTableRule(Map<GeneratorSettingsConstants, Object> settings,
                          boolean isSource,
                          StringBuilder script,
                          GeneratorProviderHelper generatorProvider,
                          IScriptFormattingAction formatting,
                          IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * Easy Rules runs the action only when this returns true, so an empty list produces no output
     * at all.
     */
    @Condition
    public boolean createTableAvailable(@Fact("create_foreign_table") List<IModelDifference> createForeignTableDifferences) {
        return !createForeignTableDifferences.isEmpty();
    }

    @Action
    public void generateCreateTable(@Fact("create_foreign_table") List<IModelDifference> createForeignTableDifferences) {
        // Scripts are appended in list order. Because of get(0), a difference with an empty item
        // list throws IndexOutOfBoundsException instead of being skipped.
        createForeignTableDifferences.stream()
                .forEach(d -> appendToScript(new CreateScriptAction(
                        isSource(),
                        getSettings(),
                        getGeneratorProvider())
                        .getCreateScript(d.getModelDifferenceItems().get(0)).toString()));
    }
}

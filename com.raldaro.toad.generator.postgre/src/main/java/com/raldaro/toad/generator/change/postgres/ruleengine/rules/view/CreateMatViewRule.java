/*
 * Emits CREATE scripts for materialized views listed in the "create_materialized_view" fact. For
 * each difference, a CreateScriptAction builds the script from the first difference item, and the
 * text is appended to the shared script inherited from ChangeScriptGeneratingRule.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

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

@Rule(name = "Create materialized view rule", description = "Generate create materialized view script")
public class CreateMatViewRule extends ChangeScriptGeneratingRule {

    public CreateMatViewRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
            GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean createViewAvailable(
            @Fact("create_materialized_view") List<IModelDifference> createViewDifferences) {
        // The rule fires only when at least one materialized view is to be created.
        return !createViewDifferences.isEmpty();
    }

    @Action
    public void generateCreateView(
            @Fact("create_materialized_view") List<IModelDifference> createViewDifferences) {
        // Each difference gets a new CreateScriptAction and its own appendToScript call. Only item
        // 0 is used, so a difference with no items throws IndexOutOfBoundsException.
        createViewDifferences.stream().forEach(d -> appendToScript(
                new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
                        .getCreateScript(d.getModelDifferenceItems().get(0)).toString()));
    }
}

/*
 * Emits CREATE scripts for plain views listed in the "create_view" fact. Each difference is turned
 * into a create script by a CreateScriptAction working on the difference's first item, and the
 * result is appended to the shared script held by ChangeScriptGeneratingRule.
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

@Rule(name = "Create view rule", description = "Generate create view script")
public class CreateViewRule extends ChangeScriptGeneratingRule {

    public CreateViewRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
            GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean createViewAvailable(@Fact("create_view") List<IModelDifference> createViewDifferences) {
        // An empty list keeps the action from running.
        return !createViewDifferences.isEmpty();
    }

    @Action
    public void generateCreateView(@Fact("create_view") List<IModelDifference> createViewDifferences) {
        // One new CreateScriptAction is made per difference, and each result is appended
        // separately. The first item must exist, because get(0) on an empty list throws.
        createViewDifferences.stream().forEach(d -> appendToScript(
                new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider())
                        .getCreateScript(d.getModelDifferenceItems().get(0)).toString()));
    }
}

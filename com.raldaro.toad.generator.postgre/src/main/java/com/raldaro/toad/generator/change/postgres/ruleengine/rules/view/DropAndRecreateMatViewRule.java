/*
 * Emits DROP and re-CREATE scripts for materialized views listed in the
 * "drop_and_recreate_materialized_view" fact. For each difference, a DropAndReCreateScriptAction
 * produces the script and appends it to the shared script. The action receives a function that
 * builds the changed model through PostgreChangeMaterializedViewModelApplicator.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeMaterializedViewModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropAndReCreateScriptAction;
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

@Rule(name = "Drop and re-create materialized view rule", description = "Generate DROP and RE-CREATE materialized view script "
        + "without generating foreign keys")
public class DropAndRecreateMatViewRule extends ChangeScriptGeneratingRule {

    public DropAndRecreateMatViewRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
            StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
            IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean dropMatViewAvailable(
            @Fact("drop_and_recreate_materialized_view") List<IModelDifference> dropAndRecreateView) {
        // The rule fires only when at least one materialized view needs dropping and re-creating.
        return !dropAndRecreateView.isEmpty();
    }

    @Action
    public void generateDropAndRecreateMatView(
            @Fact("drop_and_recreate_materialized_view") List<IModelDifference> dropAndRecreateView) {
        // Each difference is handled by its own action and its own appendToScript call. The lambda
        // receives the difference and side flag from the action. Unlike the alter rules, it passes
        // the rule's settings map for both map arguments of createChangedModel.
        dropAndRecreateView.stream()
                .forEach(d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(), getGeneratorProvider(),
                        (modelDiff, isSource) -> PostgreChangeMaterializedViewModelApplicator.getInstance()
                                .createChangedModel(modelDiff, isSource, getSettings(), getSettings()))
                                        .getDropAndReCreateScript(d)));
    }
}

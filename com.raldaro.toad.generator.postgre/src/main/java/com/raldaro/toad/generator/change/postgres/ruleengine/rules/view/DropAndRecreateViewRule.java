/*
 * Emits DROP and re-CREATE scripts for plain views listed in the "drop_and_recreate_view" fact.
 * For each difference, a DropAndReCreateScriptAction builds the script and it is appended to the
 * shared script. The action is given a lambda that builds the changed view through
 * PostgreChangeViewModelApplicator, using the rule's settings.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.PostgreChangeViewModelApplicator;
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

@Rule(name = "Drop and re-create view rule", description = "Generate DROP and RE-CREATE view script without generating foreign keys")
public class DropAndRecreateViewRule extends ChangeScriptGeneratingRule {

    public DropAndRecreateViewRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource,
            StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting,
            IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean dropViewAvailable(@Fact("drop_and_recreate_view") List<IModelDifference> dropAndRecreateView) {
        // An empty list prevents the action from running.
        return !dropAndRecreateView.isEmpty();
    }

    @Action
    public void generateDropAndRecreateView(
            @Fact("drop_and_recreate_view") List<IModelDifference> dropAndRecreateView) {
        // A new action is created for each difference, and each result is appended separately. The
        // lambda uses the modelDiff and isSource values supplied by the action, and passes
        // getSettings() as both map arguments.
        dropAndRecreateView.stream().forEach(d -> appendToScript(new DropAndReCreateScriptAction(isSource(), getSettings(),
                getGeneratorProvider(), (modelDiff, isSource) -> PostgreChangeViewModelApplicator.getInstance()
                        .createChangedModel(modelDiff, isSource, getSettings(), getSettings()))
                                .getDropAndReCreateScript(d)));
    }
}

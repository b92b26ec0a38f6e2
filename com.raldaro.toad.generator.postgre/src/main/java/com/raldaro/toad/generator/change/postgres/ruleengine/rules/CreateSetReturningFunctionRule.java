/*
 * Appends a CREATE script for each new set-returning function listed in the
 * "create_set_returning_function" fact, in list order, to the shared script buffer. Each script
 * comes from a fresh CreateScriptAction for the current side, settings and generator provider.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Rule for generating <code>CREATE FUNCTION</code> statements
 */
@Rule(name = "Create set returning function rule", description = "Generate create set returning function script when such difference is available")
public class CreateSetReturningFunctionRule extends ChangeScriptGeneratingRule {

    /**
     * Forwards settings, side flag, shared script buffer, generator provider, formatting and
     * priorities to the base class.
     */
    public CreateSetReturningFunctionRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * An empty list keeps the action from running, so no text is appended.
     */
    @Condition
    public boolean createFunctionAvailable(@Fact("create_set_returning_function") List<IModelDifference> createFunctionDifferences) {
        return !createFunctionDifferences.isEmpty();
    }

    /**
     * Only the first difference item of each difference is rendered.
     */
    @Action
    public void generateCreateFunction(@Fact("create_set_returning_function") List<IModelDifference> createFunctionDifferences) {
        // A difference whose item list is empty throws IndexOutOfBoundsException.
        createFunctionDifferences.stream()
                                 .forEach(d -> appendToScript(new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider()).getCreateScript(d.getModelDifferenceItems().get(0))));
    }
}

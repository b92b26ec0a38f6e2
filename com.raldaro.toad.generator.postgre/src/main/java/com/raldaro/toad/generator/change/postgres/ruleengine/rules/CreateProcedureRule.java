/*
 * Appends a CREATE script for each new procedure listed in the "create_procedure" fact, in list
 * order, to the shared script buffer. A new CreateScriptAction bound to the current side, settings
 * and generator provider renders each one.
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
 * Rule for generating <code>CREATE PROCEDURE</code> statements
 */
@Rule(name = "Create procedure rule", description = "Generate create procedure script when such difference is available")
public class CreateProcedureRule extends ChangeScriptGeneratingRule {

    /**
     * Forwards settings, side flag, shared script buffer, generator provider, formatting and
     * priorities to the base class.
     */
    public CreateProcedureRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * No action runs when the list of created procedures is empty.
     */
    @Condition
    public boolean createProcedureAvailable(@Fact("create_procedure") List<IModelDifference> createProcedureDifferences) {
        return !createProcedureDifferences.isEmpty();
    }

    /**
     * Each difference is rendered from its first difference item only.
     */
    @Action
    public void generateProcedureFunction(@Fact("create_procedure") List<IModelDifference> createProcedureDifferences) {
        // Any items after the first are ignored, and a difference with no items throws
        // IndexOutOfBoundsException.
        createProcedureDifferences.stream()
                                  .forEach(d -> appendToScript(new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider()).getCreateScript(d.getModelDifferenceItems().get(0))));
    }
}

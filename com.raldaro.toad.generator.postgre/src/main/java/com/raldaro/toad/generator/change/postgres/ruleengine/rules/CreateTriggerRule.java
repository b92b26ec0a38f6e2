/*
 * Appends a CREATE script for each new trigger to the shared script buffer. The triggers come from
 * the "create_trigger" fact, which arrives as a Queue rather than a List.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;
import java.util.Queue;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Rule for generating <code>CREATE TRIGGER</code> statements
 */
@Rule(name = "Create trigger rule", description = "Generate create trigger script when such difference is available")
public class CreateTriggerRule extends ChangeScriptGeneratingRule {

    /**
     * Forwards settings, side flag, shared script buffer, generator provider, formatting and
     * priorities to the base class.
     */
    public CreateTriggerRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * Reads the fact as a Queue, so the fact stored under "create_trigger" must be a Queue for the
     * engine to bind it.
     */
    @Condition
    public boolean createTriggerAvailable(@Fact("create_trigger") Queue<IModelDifference> createTriggerDifferences) {
        return !createTriggerDifferences.isEmpty();
    }

    /**
     * Streaming the queue does not remove its elements, so the fact keeps its content after the
     * action.
     */
    @Action
    public void generateCreateTrigger(@Fact("create_trigger") Queue<IModelDifference> createTriggerDifferences) {
        // Renders only the first item of each difference, in the queue's iteration order; an empty
        // item list throws IndexOutOfBoundsException.
        createTriggerDifferences.stream()
                                .forEach(d -> appendToScript(new CreateScriptAction(isSource(), getSettings(), getGeneratorProvider()).getCreateScript(d.getModelDifferenceItems().get(0))));
    }
}

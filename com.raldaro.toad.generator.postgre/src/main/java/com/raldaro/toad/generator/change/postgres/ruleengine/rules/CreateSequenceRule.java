/*
 * Appends a CREATE SEQUENCE script for each entry of the "create_sequence" fact. Before rendering,
 * it copies the settings and switches off GENERATE_SEQUENCE_OWNED_BY in the copy. Ownership is
 * therefore not part of these statements and is emitted by CreateSequenceOwnedByRule from the same
 * fact.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Rule for generating <code>CREATE SEQUENCE</code> statements
 */
@Rule(name = "Create sequence rule", description = "Generate create sequence script when create difference is available")
public class CreateSequenceRule extends ChangeScriptGeneratingRule {

    /**
     * Forwards settings, side flag, shared script buffer, generator provider, formatting and
     * priorities to the base class.
     */
    public CreateSequenceRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * The action runs only if at least one sequence is to be created.
     */
    @Condition
    public boolean createSequenceAvailable(@Fact("create_sequence") List<IModelDifference> createSequenceDifferences) {
        return !createSequenceDifferences.isEmpty();
    }

    @Action
    public void generateCreateSequence(@Fact("create_sequence") List<IModelDifference> createSequenceDifferences) {
        // A copy is taken so that overriding an option below leaves the shared settings map, used
        // by other rules, unchanged.
        Map<GeneratorSettingsConstants, Object> settings = new HashMap<GeneratorSettingsConstants, Object>();
        settings.putAll(getSettings());
        // Switches off the OWNED BY part for these statements only.
        settings.put(GeneratorSettingsConstants.GENERATE_SEQUENCE_OWNED_BY, Boolean.FALSE);

        // Each script is rendered from the difference's first item with the modified settings
        // copy; a difference with no items throws IndexOutOfBoundsException.
        createSequenceDifferences.stream().forEach(d -> appendToScript((new CreateScriptAction(isSource(), settings, getGeneratorProvider())).getCreateScript(d.getModelDifferenceItems().get(0)).toString()));
    }
}

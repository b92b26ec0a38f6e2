/*
 * Emits CREATE statements for the functions that a base type refers to, as one Easy Rules rule.
 * The engine calls createFunctionAvailable with the list bound to the fact name
 * create_base_type_function, and runs generateCreateFunction only when that call returns true.
 * Both methods receive the same fact. Each difference is turned into one CreateScriptAction, and
 * its output is appended through the inherited appendToScript.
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

@Rule( name = "Create base type function rule",
       description = "Generate create function script for function referenced by base type when such difference is available" )
public class CreateBaseTypeFunctionRule extends ChangeScriptGeneratingRule {

    /**
     * All arguments go unchanged to ChangeScriptGeneratingRule, and the rule adds no state of its
     * own.
     */
    public CreateBaseTypeFunctionRule( Map<GeneratorSettingsConstants, Object> settings,
                                       boolean isSource,
                                       StringBuilder script,
                                       GeneratorProviderHelper generatorProvider,
                                       IScriptFormattingAction formatting,
                                       IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
    }

    /**
     * An empty list yields false, so the action never runs when there is nothing to write.
     */
    @Condition
    public boolean createFunctionAvailable( @Fact( "create_base_type_function" ) List<IModelDifference> createBTFunctionDifferences ) {
        return !createBTFunctionDifferences.isEmpty();
    }

    /**
     * A fresh CreateScriptAction is built for each difference with the current isSource flag,
     * settings and generator provider. Only the first item of that difference's
     * getModelDifferenceItems is handed to getCreateScript, and any further items are not read
     * here.
     */
    @Action
    public void generateCreateFunction( @Fact( "create_base_type_function" ) List<IModelDifference> createBTFunctionDifferences ) {
        createBTFunctionDifferences.stream().forEach(
                d -> appendToScript( new CreateScriptAction( isSource(), getSettings(), getGeneratorProvider() ).getCreateScript(
                        d.getModelDifferenceItems().get( 0 ) ) ) );
    }

}

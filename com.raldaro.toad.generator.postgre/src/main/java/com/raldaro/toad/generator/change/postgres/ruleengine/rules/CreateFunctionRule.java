/*
 * Appends CREATE FUNCTION scripts for ordinary functions found as create differences. The
 * create_function fact is a list that Easy Rules passes to both methods; the action runs only
 * after the condition reports at least one entry. Script text is produced per difference by
 * CreateScriptAction and added through appendToScript from ChangeScriptGeneratingRule.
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

@Rule( description = "Generate create function script when such difference is available", name = "Create function rule" )
public class CreateFunctionRule extends ChangeScriptGeneratingRule {

    /**
     * The constructor hands all six arguments to the base class unchanged.
     */
    public CreateFunctionRule( Map<GeneratorSettingsConstants, Object> settings,
                               boolean isSource,
                               StringBuilder script,
                               GeneratorProviderHelper generatorProvider,
                               IScriptFormattingAction formatting,
                               IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
    }

    /**
     * Returns true only when the create_function list holds at least one difference.
     */
    @Condition
    public boolean createFunctionAvailable( @Fact( "create_function" ) List<IModelDifference> createFunctionDifferences ) {
        return !createFunctionDifferences.isEmpty();
    }

    /**
     * For each difference a new CreateScriptAction renders the first entry of
     * getModelDifferenceItems. A difference carrying two items therefore still yields a single
     * create script, built from its first item.
     */
    @Action
    public void generateCreateFunction( @Fact( "create_function" ) List<IModelDifference> createFunctionDifferences ) {
        createFunctionDifferences.stream().forEach(
                d -> appendToScript( new CreateScriptAction( isSource(), getSettings(), getGeneratorProvider() ).getCreateScript(
                        d.getModelDifferenceItems().get( 0 ) ) ) );
    }

}

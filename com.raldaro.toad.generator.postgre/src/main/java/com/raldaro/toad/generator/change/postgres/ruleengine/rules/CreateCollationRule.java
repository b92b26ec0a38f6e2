/*
 * Generates CREATE COLLATION scripts for collations that appear as create differences. Easy Rules
 * injects the list registered under create_collation into both methods, checks it with the
 * condition, and runs the action only when the list is non-empty. Each difference's script comes
 * from CreateScriptAction and is appended to the shared script through the inherited
 * appendToScript.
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

@Rule( description = "Generate create collation script when create difference is available", name = "Create collation rule" )
public class CreateCollationRule extends ChangeScriptGeneratingRule {

    /**
     * Passes every argument straight to ChangeScriptGeneratingRule, where the settings, side flag
     * and script buffer live.
     */
    public CreateCollationRule( Map<GeneratorSettingsConstants, Object> settings,
                                boolean isSource,
                                StringBuilder script,
                                GeneratorProviderHelper generatorProvider,
                                IScriptFormattingAction formatting,
                                IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
    }

    /**
     * Fires only for a non-empty create_collation list, so an empty list produces no output.
     */
    @Condition
    public boolean createSequenceCollation( @Fact( "create_collation" ) List<IModelDifference> createCollationDifferences ) {
        return !createCollationDifferences.isEmpty();
    }

    /**
     * One CreateScriptAction is created per difference, and only the difference's first item is
     * given to getCreateScript. With three collation differences, three create scripts are
     * appended to the script.
     */
    @Action
    public void generateCreateCollation( @Fact( "create_collation" ) List<IModelDifference> createCollationDifferences ) {
        createCollationDifferences.stream().forEach(
                d -> appendToScript( new CreateScriptAction( isSource(), getSettings(), getGeneratorProvider() ).getCreateScript(
                        d.getModelDifferenceItems().get( 0 ) ) ) );
    }

}

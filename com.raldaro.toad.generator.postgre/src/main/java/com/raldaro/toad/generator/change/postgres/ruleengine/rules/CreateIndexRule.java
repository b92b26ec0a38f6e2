/*
 * Adds CREATE INDEX statements for each index difference supplied under the fact name
 * create_index. The condition guards against an empty list, and the action turns each difference
 * into a create script via CreateScriptAction. That script is then appended to the script buffer
 * owned by ChangeScriptGeneratingRule.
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

@Rule( description = "Generate create index script when create difference is available", name = "Create index rule" )
public class CreateIndexRule extends ChangeScriptGeneratingRule {

    /**
     * All parameters are forwarded to ChangeScriptGeneratingRule; nothing is kept locally.
     */
    public CreateIndexRule( Map<GeneratorSettingsConstants, Object> settings,
                            boolean isSource,
                            StringBuilder script,
                            GeneratorProviderHelper generatorProvider,
                            IScriptFormattingAction formatting,
                            IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
    }

    /**
     * If the create_index list is empty this returns false and no index script is emitted.
     */
    @Condition
    public boolean createIndex( @Fact( "create_index" ) List<IModelDifference> createIndexDifferences ) {
        return !createIndexDifferences.isEmpty();
    }

    /**
     * Each difference gets its own CreateScriptAction configured with isSource, the settings and
     * the generator provider. Only item zero of the difference is rendered into the create script.
     */
    @Action
    public void generateCreateIndex( @Fact( "create_index" ) List<IModelDifference> createIndexDifferences ) {
        createIndexDifferences.stream().forEach(
                d -> appendToScript( new CreateScriptAction( isSource(), getSettings(), getGeneratorProvider() ).getCreateScript(
                        d.getModelDifferenceItems().get( 0 ) ) ) );
    }

}

/*
 * Writes a PostgreSQL shell type, a bare CREATE TYPE statement with no definition, for each base
 * type that is to be created. The condition reads the create_base_type fact as a Queue. The action
 * fetches that same fact from the Facts object and appends one line per difference to the script
 * shared through ChangeScriptGeneratingRule. No generator provider or create action is involved:
 * the statement text is assembled directly here from the model's name.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;
import org.jeasy.rules.api.Facts;

@Rule( name = "Create 'shells' for base types rule",
       description = "Generate create 'shell' type script when create base type difference is available" )
public class CreateBaseTypeShellsRule extends ChangeScriptGeneratingRule {

    /**
     * The arguments are only forwarded to the base class, which owns the script buffer that the
     * action appends to.
     */
    public CreateBaseTypeShellsRule( Map<GeneratorSettingsConstants, Object> settings,
                                     boolean isSource,
                                     StringBuilder script,
                                     GeneratorProviderHelper generatorProvider,
                                     IScriptFormattingAction formatting,
                                     IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
    }

    /**
     * Returns false for an empty queue, which keeps the action from running at all.
     */
    @Condition
    public boolean createBaseTypeAvailable( @Fact( "create_base_type" ) Queue<IModelDifference> createBaseTypeDifferences ) {
        return !createBaseTypeDifferences.isEmpty();
    }

    /**
     * Takes the whole Facts object rather than a bound parameter and reads create_base_type by
     * name, so the fact name here must stay in step with the one in the condition.
     */
    @Action
    public void generateCreateBaseTypeShell( Facts facts ) {
        List<IModelDifference> createBaseTypeDifferences = facts.get( "create_base_type" );
        createBaseTypeDifferences.stream().forEach(
                d -> {
                    // When isSource is true the target model is used, otherwise the source model;
                    // only its name matters for the shell.
                    IContainedObject model = isSource() ? d.getTargetModel() : d.getSourceModel();
                    // The name goes through PgTextHelper.makeScriptName before being wrapped, so
                    // for a model named foo the line is CREATE TYPE, then the helper's form of
                    // foo, then a semicolon and Str.NEW_LINE, keeping consecutive shells on
                    // separate lines.
                    appendToScript(
                            new StringBuilder( "CREATE TYPE " ).append( PgTextHelper.getInstance().makeScriptName( model.getName() ) ).append( ";" )
                                    .append( Str.NEW_LINE ).toString() );
                } );
    }

}

/*
 * Turns altered base-type functions into change script text, one difference at a time, from the
 * alter_base_type_function list. For each difference the action may first emit a drop of the old
 * function, and then emits either a comment statement alone or a full CREATE OR REPLACE script.
 * The changed function model for both paths is built by PostgreChangeFunctionModelApplicator.
 * Every piece of text passes through the overridden appendToScript, whose behavior depends on the
 * CompareSettings given at construction.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.change.postgres.PostgreChangeFunctionModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateOrReplaceScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropObjectScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsRenameFunctionPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.OnlyCommentDifferencePredicate;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentFunctionClauseGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(
        name = "Create or replace base type function rule",
        description = "Generate create or replace function script for function referenced by base type when such difference is available" )
public class CreateOrReplaceBaseTypeFunctionRule extends ChangeScriptGeneratingRule {

    /**
     * Read only in appendToScript, where its ignore-formatting flag picks between the base class
     * append and a direct write to the script buffer.
     */
    private final CompareSettings compareSettings;

    /**
     * Unlike the other create rules, this rule also takes CompareSettings, which the base class
     * does not receive and which is stored here.
     */
    public CreateOrReplaceBaseTypeFunctionRule( Map<GeneratorSettingsConstants, Object> settings,
                                                boolean isSource,
                                                StringBuilder script,
                                                GeneratorProviderHelper generatorProvider,
                                                IScriptFormattingAction formatting,
                                                CompareSettings compareSettings,
                                                IRulePriorities rulePriorities ) {
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
        this.compareSettings = compareSettings;
    }

    /**
     * Returns false on an empty list, which stops the engine from calling the action.
     */
    @Condition
    public boolean alterBaseTypeFunctionAvailable( @Fact( "alter_base_type_function" ) List<IModelDifference> alterBTFunctionDifferences ) {
        return !alterBTFunctionDifferences.isEmpty();
    }

    /**
     * The settings map is captured once so the applicator lambda below can pass it without calling
     * getSettings again.
     */
    @Action
    public void generateCreateOrReplaceBaseTypeFunction( @Fact( "alter_base_type_function" ) List<IModelDifference> alterBTFunctionDifferences ) {
        Map<GeneratorSettingsConstants, Object> settings = getSettings();
        alterBTFunctionDifferences.stream().forEach(
                d -> {
                    // When the difference includes a function rename, a drop statement is written
                    // before anything else, so the script removes the function under its old
                    // identity before the replacement is written.
                    if( new DifferenceContainsRenameFunctionPredicate().test( d ) ) {
                        // The function to drop is the source model when isSource is true and the
                        // target model otherwise, and it is cast to IPostgreFunction.
                        IPostgreFunction functionToDrop = (IPostgreFunction) ( isSource() ? d.getSourceModel() : d.getTargetModel() );
                        appendToScript( new DropObjectScriptAction( getSettings(), getGeneratorProvider() ).getDropScript( functionToDrop ) );
                    }
                    // A difference that OnlyCommentDifferencePredicate accepts gets just a comment
                    // statement, so no CREATE OR REPLACE is issued when only the comment changed.
                    if( new OnlyCommentDifferencePredicate( isSource() ).test( d ) ) {
                        appendToScript( generateComment( d ) );
                    }
                    else {
                        // CreateOrReplaceScriptAction receives a lambda that builds the changed
                        // function model from this difference, the side flag and the settings map,
                        // which is passed for both settings parameters.
                        appendToScript(
                                new CreateOrReplaceScriptAction( isSource(), getSettings(), getGeneratorProvider(),
                                        ( diff, isSource ) -> new PostgreChangeFunctionModelApplicator().createChangedModel( d, isSource, settings,
                                                settings ) )
                                                        .getCreateOrReplaceScript( d ) );
                    }
                } );
    }

    /**
     * Builds a GenerateCommentAction from this rule, an applicator lambda producing the changed
     * model, the ROUTINE_COMMENT difference type and a CommentFunctionClauseGenerator. It returns
     * that action's text for the given difference.
     */
    private String generateComment( IModelDifference modelDiff ) {
        return new GenerateCommentAction( this,
                ( diff, isSource ) -> new PostgreChangeFunctionModelApplicator().createChangedModel( diff, isSource, getSettings(), getSettings() ),
                DifferenceType.ROUTINE_COMMENT, new CommentFunctionClauseGenerator( getSettings() ) )
                        .generateComment( modelDiff );
    }

    /**
     * Every append in this rule, including the drop, the comment and the create-or-replace text,
     * goes through this override.
     */
    @Override
    public void appendToScript( final String text ) {
        // When getIgnoreFormatting is true, the text goes through the base class appendToScript.
        if( compareSettings.getIgnoreFormatting() ) {
            super.appendToScript( text );
        }
        else {
            // Otherwise the text is added straight to the shared StringBuilder from getScript,
            // bypassing the base class append.
            getScript().append( text );
        }
    }

}

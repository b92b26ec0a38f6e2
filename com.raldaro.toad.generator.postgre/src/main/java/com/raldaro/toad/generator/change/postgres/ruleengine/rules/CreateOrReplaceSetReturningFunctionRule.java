/*
 * Generates change-script text for altered set-returning functions read from the
 * "alter_set_returning_function" fact. Each difference is handled in order: a function rename
 * first appends a DROP built from the side's model. A comment-only difference then yields just a
 * comment statement, and any other difference yields a create-or-replace script built from the
 * model that PostgreChangeFunctionModelApplicator produces. All output goes to the shared buffer
 * of the base class, and helpers are created inline for each difference.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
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

/**
 * Rule for generating <code>CREATE OR REPLACE FUNCTION</code> statements
 */
@Rule(name = "Create or replace set returning function rule", description = "Generate create or replace set returning function script when such difference is available")
public class CreateOrReplaceSetReturningFunctionRule extends ChangeScriptGeneratingRule {

    /**
     * Only passes settings, side flag, shared script buffer, generator provider, formatting and
     * priorities on to the base class.
     */
    public CreateOrReplaceSetReturningFunctionRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * Lets the action run only when at least one set-returning function difference exists.
     */
    @Condition
    public boolean alterFunctionAvailable(@Fact("alter_set_returning_function") List<IModelDifference> alterFunctionDifferences) {
        return !alterFunctionDifferences.isEmpty();
    }

    @Action
    public void generateCreateOrReplaceFunction(@Fact("alter_set_returning_function") List<IModelDifference> alterFunctionDifferences) {
        // Captured once as a final local so the applicator lambda can use it.
        final Map<GeneratorSettingsConstants, Object> settings = getSettings();

        alterFunctionDifferences.stream().forEach(d -> {
            // On a rename the old function must disappear before the new one is created, so the
            // drop is appended ahead of the create text.
            if (new DifferenceContainsRenameFunctionPredicate().test(d)) {
                // The source model is dropped on the source side and the target model otherwise; a
                // non-function model throws ClassCastException.
                IPostgreFunction functionToDrop = (IPostgreFunction) ( isSource() ? d.getSourceModel() : d.getTargetModel());

                appendToScript(new DropObjectScriptAction(getSettings(), getGeneratorProvider()).getDropScript(functionToDrop));
            }

            // Comment-only is decided for the current side, since the predicate receives the side
            // flag.
            if (new OnlyCommentDifferencePredicate(isSource()).test(d)) {
                appendToScript(generateComment(d));
            } else {
                // The lambda ignores its diff argument, builds the changed function model from the
                // enclosing d for the given side, and passes the same settings map twice.
                appendToScript(new CreateOrReplaceScriptAction(isSource(), getSettings(), getGeneratorProvider(), (diff, isSource) -> new PostgreChangeFunctionModelApplicator().createChangedModel(d, isSource, settings, settings)).getCreateOrReplaceScript(d));
            }
        });
    }

    /**
     * Uses the function-specific comment clause generator, built with the current settings,
     * together with the ROUTINE_COMMENT difference type.
     */
    private String generateComment(IModelDifference modelDiff) {
        return new GenerateCommentAction(this, (diff, isSource) -> new PostgreChangeFunctionModelApplicator().createChangedModel(diff, isSource, getSettings(), getSettings()), DifferenceType.ROUTINE_COMMENT, new CommentFunctionClauseGenerator(getSettings())).generateComment(modelDiff);
    }

}

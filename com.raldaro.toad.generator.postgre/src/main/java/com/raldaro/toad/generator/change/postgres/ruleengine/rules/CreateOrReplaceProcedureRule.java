/*
 * Generates change-script text for altered procedures from the "alter_procedure" fact. For each
 * difference in order, a rename check may first append a DROP of the old procedure, then either a
 * comment statement or a create-or-replace script is appended to the shared buffer. Predicates,
 * actions and the procedure model applicator are built inline for every difference rather than
 * injected. The changed model that the create and comment actions render comes from
 * PostgreChangeProcedureModelApplicator.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.change.postgres.PostgreChangeProcedureModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateOrReplaceScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropProcedureScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsRenameProcedurePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.OnlyCommentDifferencePredicate;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Rule for generating <code>CREATE OR REPLACE PROCEDURE</code> statements
 */
@Rule(name = "Create or replace procedure rule", description = "Generate create or replace procedure script when such difference is available")
public class CreateOrReplaceProcedureRule extends ChangeScriptGeneratingRule {

    /**
     * Only forwards settings, side flag, shared script buffer, generator provider, formatting and
     * priorities to the base class.
     */
    public CreateOrReplaceProcedureRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * Guards the action: an empty difference list means nothing is written.
     */
    @Condition
    public boolean alterProcedureAvailable(@Fact("alter_procedure") List<IModelDifference> alterProcedureDifferences) {
        return !alterProcedureDifferences.isEmpty();
    }

    @Action
    public void generateCreateOrReplaceProcedure(@Fact("alter_procedure") List<IModelDifference> alterProcedureDifferences) {
        // Settings are read once into a final local so the applicator lambda below can capture
        // them.
        final Map<GeneratorSettingsConstants, Object> settings = getSettings();

        alterProcedureDifferences.stream().forEach(d -> {
            // A rename is handled as drop plus create, so the drop text must come first for this
            // difference.
            if (new DifferenceContainsRenameProcedurePredicate().test(d)) {
                // The procedure to drop comes from the source model on the source side and from
                // the target model otherwise; a model of another type causes ClassCastException.
                IPostgreProcedure procedureToDrop = (IPostgreProcedure) ( isSource() ? d.getSourceModel() : d.getTargetModel());

                appendToScript(new DropProcedureScriptAction(getSettings(), getGeneratorProvider()).getDropScript(procedureToDrop));
            }

            // The predicate is built with the side flag, so whether a difference counts as
            // comment-only is judged for the current side.
            if (new OnlyCommentDifferencePredicate(isSource()).test(d)) {
                appendToScript(generateComment(d));
            } else {
                // The lambda ignores its diff argument and applies the enclosing difference d with
                // the side it is given, passing the captured settings for both settings
                // parameters.
                appendToScript(new CreateOrReplaceScriptAction(isSource(), getSettings(), getGeneratorProvider(), (diff, isSource) -> new PostgreChangeProcedureModelApplicator().createChangedModel(d, isSource, settings, settings)).getCreateOrReplaceScript(d));
            }
        });
    }

    /**
     * The comment action receives this rule, a lambda building the changed procedure model, the
     * ROUTINE_COMMENT difference type and a comment clause generator, and renders the text for one
     * difference.
     */
    private String generateComment(IModelDifference modelDiff) {
        return new GenerateCommentAction(this, (diff, isSource) -> new PostgreChangeProcedureModelApplicator().createChangedModel(diff, isSource, getSettings(), getSettings()), DifferenceType.ROUTINE_COMMENT, new CommentClauseGenerator()).generateComment(modelDiff);
    }

}

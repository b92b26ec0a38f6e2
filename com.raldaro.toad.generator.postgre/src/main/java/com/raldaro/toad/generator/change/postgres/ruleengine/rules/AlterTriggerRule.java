/*
 * Produces PostgreSQL ALTER TRIGGER statements as an Easy Rules rule. The condition fires when the
 * "alter_trigger" fact is non-empty. For each difference, the action writes rename statements
 * followed by comment text, then passes the whole block to appendToScript once. Resolved items are
 * chosen by a ResolvedDifferenceItemsPredicate built from isSource(), and only TRIGGER_NAME items
 * produce a rename. The isSource flag takes the trigger being changed from one side of the
 * difference and the new name from the other side of each item.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTriggerModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Alter trigger rule", description = "Generate alter trigger script when alter difference is available")
public class AlterTriggerRule extends ChangeScriptGeneratingRule
{
    public AlterTriggerRule(Map<GeneratorSettingsConstants, Object> settings,
                            boolean isSource,
                            StringBuilder script,
                            GeneratorProviderHelper generatorProvider,
                            IScriptFormattingAction formatting,
                            IRulePriorities rulePriorities)
    {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * Returning false for an empty list stops the action from running, so no trigger output is
     * written.
     */
    @Condition
    public boolean alterTriggerAvailable(@Fact("alter_trigger") List<IModelDifference> alterTriggerDifferences)
    {
        return !alterTriggerDifferences.isEmpty();
    }

    @Action
    public void generateAlterDomain(@Fact("alter_trigger") List<IModelDifference> alterTriggerDifferences)
    {
        StringBuilder script = new StringBuilder();
        alterTriggerDifferences.stream()
                .forEach(modelDiff ->
                {
                    // The cast assumes every difference under this fact holds triggers. The side
                    // chosen is the trigger whose current name the statement renames.
                    IPostgreTrigger changingModel = (IPostgreTrigger) (isSource() ? modelDiff.getSourceModel() : modelDiff.getTargetModel());
                    script.append(applyRenameDiffs(modelDiff, changingModel));
                    script.append(generateComment(modelDiff));
                });
        appendToScript(script);
    }

    /**
     * Each resolved TRIGGER_NAME item gives one statement. For example, with isSource true,
     * trigger trg_a on table t and item target trg_b give ALTER TRIGGER makeScriptName(trg_a) ON
     * makeScriptName(t) RENAME TO makeScriptName(trg_b); followed by a new line.
     */
    private String applyRenameDiffs(IModelDifference modelDiff, IPostgreTrigger changingTrigger)
    {
        List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
        List<IModelDifferenceItem> nameDiffs = getNameDifferences(resolvedDiffs);
        StringBuilder builder = new StringBuilder();
        for (IModelDifferenceItem ad : nameDiffs)
        {
            // The item's opposite side holds the new name as a String.
            String otherModel = (String) (isSource() ? ad.getTargetModel() : ad.getSourceModel());
            builder.append("ALTER TRIGGER ");
            builder.append(generateTriggerName(changingTrigger));
            builder.append(" ON ");
            builder.append(generateTriggerTableName(changingTrigger));
            builder.append(" RENAME TO ");
            builder.append(PgTextHelper.getInstance().makeScriptName(otherModel));
            builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
        }
        return builder.toString();
    }

    /**
     * Builds a new comment action for each difference. It rebuilds the changed trigger model
     * through PostgreChangeTriggerModelApplicator, looks for TRIGGER_COMMENT items, and renders
     * them with a CommentClauseGenerator.
     */
    private String generateComment(IModelDifference modelDiff)
    {
        return new GenerateCommentAction(this,
                (diff, isSource) -> PostgreChangeTriggerModelApplicator.getInstance()
                        .createChangedModel(diff, isSource, getSettings(), getSettings()),
                DifferenceType.TRIGGER_COMMENT,
                new CommentClauseGenerator())
                .generateComment(modelDiff);
    }

    /**
     * Only the table after ON can be qualified. When GENERATE_PARENT_NAME is Boolean true it
     * becomes container.table; otherwise it is the bare table name, and a missing key counts as
     * false.
     */
    private String generateTriggerTableName(IPostgreTrigger trigger)
    {
        if (getSettings().get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null && ((Boolean) getSettings().getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE)).booleanValue())
        {
            return new StringBuilder(String.valueOf(PgTextHelper.getInstance().makeScriptName(trigger.getContainer().getName()))).append(".").append(PgTextHelper.getInstance().makeScriptName(trigger.getTriggerTableName())).toString();
        }
        else
        {
            return PgTextHelper.getInstance().makeScriptName(trigger.getTriggerTableName());
        }
    }

    /**
     * The trigger name is always left unqualified, and the ON clause carries the table.
     */
    private String generateTriggerName(IPostgreTrigger trigger)
    {
        return PgTextHelper.getInstance().makeScriptName(trigger.getName());
    }

    private List<IModelDifferenceItem> getNameDifferences(List<IModelDifferenceItem> resolvedDiffs)
    {
        return resolvedDiffs.stream()
                .filter(d ->
                {
                    if (d.getDifferenceType() == DifferenceType.TRIGGER_NAME)
                    {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

    /**
     * The predicate is created here on each call from isSource() rather than injected through the
     * constructor, so it always follows the rule's current side.
     */
    private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff)
    {
        return modelDiff.getModelDifferenceItems()
                .stream()
                .filter(new ResolvedDifferenceItemsPredicate(isSource()))
                .collect(Collectors.toList());
    }
}

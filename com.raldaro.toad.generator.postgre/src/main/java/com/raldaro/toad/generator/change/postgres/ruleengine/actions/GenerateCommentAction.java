/*
 * Renders comment statements for a model difference on one side of a change rule. The difference
 * items are first narrowed with ResolvedDifferenceItemsPredicate for the rule's side, then to
 * items of the configured comment difference type. For each such item, the comment clause
 * generator renders a script for the changed object that IChangedModelProvider returns, using the
 * rule's settings, and the pieces are joined with newlines.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.IChangedModelProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.stream.Collectors;

public class GenerateCommentAction {

    private final ChangeScriptGeneratingRule rule;
    private final IChangedModelProvider provider;
    /**
     * Only difference items whose type is identical to this value produce output.
     */
    private final DifferenceType commentDiffType;
    private final CommentClauseGenerator commentGenerator;

    public GenerateCommentAction(ChangeScriptGeneratingRule rule, IChangedModelProvider provider, DifferenceType commentDiffType, CommentClauseGenerator commentGenerator) {
        this.rule = rule;
        this.provider = provider;
        this.commentDiffType = commentDiffType;
        this.commentGenerator = commentGenerator;
    }

    public String generateComment(IModelDifference modelDiff) {

        List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
        List<IModelDifferenceItem> commentDiffs = getCommentDifferences(resolvedDiffs);
        IContainedObject changedModel = provider.getChangedModel(modelDiff, rule.isSource());

        // One piece is produced per matching item, and with no matching items the result is the
        // empty string. Two matching items give two pieces separated by one newline.
        return commentDiffs.stream().
                map(diff -> commentGenerator.getScript(changedModel, rule.getSettings()).toString()).
                collect(Collectors.joining(Str.NEW_LINE));
    }

    private List<IModelDifferenceItem> getCommentDifferences(List<IModelDifferenceItem> resolvedDiffs) {
        return resolvedDiffs.stream().filter(d -> {
            if (d.getDifferenceType() == commentDiffType)
                return true;
            return false;
        }).collect(Collectors.toList());
    }

    private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff) {
        return modelDiff.getModelDifferenceItems().stream().
                    filter(new ResolvedDifferenceItemsPredicate(rule.isSource())).collect(Collectors.toList());
    }
}

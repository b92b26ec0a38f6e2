/*
 * Writes the change script for materialized views marked as altered. For each difference in the
 * "alter_materialized_view" fact it emits RENAME statements and then COMMENT statements, and hands
 * the combined text to the inherited appendToScript once. The isSource flag from
 * ChangeScriptGeneratingRule decides which side of a difference is the view being changed and
 * which side supplies the wanted values. Both passes keep only items accepted by
 * ResolvedDifferenceItemsPredicate and then select items by DifferenceType. Comment text is
 * generated from a changed model built by PostgreChangeMaterializedViewModelApplicator, not from
 * the difference items themselves.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.PostgreChangeMaterializedViewModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.ChangeScriptGeneratingRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.CommentOnColumnClauseGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Runs under the easy-rules engine. The constructor passes every argument unchanged to
 * ChangeScriptGeneratingRule, which owns the shared script, settings and side flag used below.
 */
@Rule(name = "Alter materialized view rule", description = "Generate alter materialized view script when alter difference is available")
public class AlterMatViewRule extends ChangeScriptGeneratingRule {
    public AlterMatViewRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
            GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean alterViewAvailable(@Fact("alter_materialized_view") List<IModelDifference> alterMatViewDifferences) {
        // The rule fires only when at least one altered materialized view is listed, so an empty
        // fact never reaches the action.
        return !alterMatViewDifferences.isEmpty();
    }

    @Action
    public void generateAlterView(@Fact("alter_materialized_view") List<IModelDifference> alterMatViewDifferences) {
        // Output for every difference is collected locally first, so the shared script receives a
        // single append for the whole batch.
        StringBuilder script = new StringBuilder();
        alterMatViewDifferences.stream().forEach(d -> {
            // Within one view, renames come before comments. No separator is added between the two
            // parts or between views, so any line breaks must come from the generated text itself.
            script.append(generateRenameDiffs(d));
            script.append(generateComment(d));
        });
        appendToScript(script);
    }

    private StringBuilder generateRenameDiffs(IModelDifference modelDiff) {
        // The view comes from the rule's own side, so the statement starts from the name that
        // object has now.
        IPostgreMaterializedView view = getView(isSource(), modelDiff);
        List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
        List<IModelDifferenceItem> nameDiffs = getNameDifferences(resolvedDiffs, isSource());
        StringBuilder builder = new StringBuilder();
        for (IModelDifferenceItem ad : nameDiffs) {
            // The new name is the item's model on the opposite side, cast to String. For example,
            // with isSource true and an item whose source is "a" and target is "b", this emits
            // ALTER MATERIALIZED VIEW a RENAME TO b; with each name passed through makeScriptName.
            // Each name item gives its own statement, and statements are not separated.
            String otherModel = (String) (isSource() ? ad.getTargetModel() : ad.getSourceModel());
            builder.append("ALTER MATERIALIZED VIEW ");
            builder.append(generateViewName(view));
            builder.append(" RENAME TO ");
            builder.append(PgTextHelper.getInstance().makeScriptName(otherModel));
            builder.append(";");
        }
        return builder;
    }

    /**
     * Keeps the items whose type equals the given one, in their original order. An empty result
     * makes the matching join in generateComment produce an empty string.
     */
    private List<IModelDifferenceItem> getCommentDifferences(List<IModelDifferenceItem> resolvedDiffs,
            DifferenceType type) {
        return resolvedDiffs.stream().filter(d -> {
            if (d.getDifferenceType() == type) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    private String generateComment(IModelDifference modelDiff) {
        StringBuilder script = new StringBuilder();
        List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
        List<IModelDifferenceItem> commentDiffs = getCommentDifferences(resolvedDiffs,
                DifferenceType.MATERIALIZED_VIEW_COMMENT);
        // The changed model is built from the whole difference, with two new empty maps as its
        // last arguments. Both comment generators read the view and its columns from this model.
        IContainedObject changedModel = PostgreChangeMaterializedViewModelApplicator.getInstance().createChangedModel(modelDiff, isSource(),
                new HashMap<>(), new HashMap<>());
        // The same object is used as an IContainedObject for the view comment and as a view for
        // the column lookup. A result that is not a materialized view throws ClassCastException
        // here.
        IPostgreMaterializedView changedView = (IPostgreMaterializedView) changedModel;
        // The script does not depend on the individual item: each MATERIALIZED_VIEW_COMMENT item
        // produces the same comment for the changed view, and the results are joined with
        // Str.NEW_LINE.
        script.append(commentDiffs.stream()
                .map(diff -> new CommentClauseGenerator().getScript(changedModel, getSettings()).toString())
                .collect(Collectors.joining(Str.NEW_LINE)));
        // Column comments are appended directly after the view comment, with no separator between
        // the two blocks.
        List<IModelDifferenceItem> columnCommentDiffs = getCommentDifferences(resolvedDiffs,
                DifferenceType.MATERIALIZED_VIEW_COLUMN_COMMENT);
        script.append(columnCommentDiffs.stream().map(diff -> {
            // The column comes from the same side as the view. It is matched by name only against
            // the columns of the changed view.
            IPostgreColumn col = getOriginalCol(isSource(), diff);
            // When no column matches, the result is an empty string. That empty string still takes
            // part in the join, so it adds a Str.NEW_LINE and no statement.
            Optional<IPostgreColumn> changedColumn = findChangedColumn(col, changedView);
            return changedColumn
                    .map(c -> new CommentOnColumnClauseGenerator(changedView.getName()).getScript(c, getSettings()).toString())
                    .orElse("");
        }).collect(Collectors.joining(Str.NEW_LINE)));
        return script.toString();
    }

    private IPostgreColumn getOriginalCol(boolean isSource, IModelDifferenceItem diff) {
        // The cast assumes the structure object on the rule's side is a Postgres column.
        return (IPostgreColumn) (isSource ? diff.getSourceStructureObject(DatabaseObjectType.COLUMN)
                : diff.getTargetStructureObject(DatabaseObjectType.COLUMN));
    }

    private Optional<IPostgreColumn> findChangedColumn(IPostgreColumn col, IPostgreMaterializedView view) {
        // Names are compared with String.equals, which is exact and case-sensitive, and the first
        // match wins.
        return view.getColumns().stream().filter(c -> c.getName().equals(col.getName())).findFirst();
    }

    private IPostgreMaterializedView getView(boolean isSource, IModelDifference diff) {
        return (IPostgreMaterializedView) (isSource ? diff.getSourceModel() : diff.getTargetModel());
    }

    private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff) {
        // The raw List cast adapts the item list's element type to IModelDifferenceItem. The
        // predicate is built with the rule's isSource flag.
        return (List) modelDiff.getModelDifferenceItems().stream()
                .filter(new ResolvedDifferenceItemsPredicate(isSource()))
                .collect(Collectors.toList());
    }

    /**
     * Keeps only MATERIALIZED_VIEW_NAME items, in order. Each one later becomes a separate RENAME
     * statement.
     */
    private List<IModelDifferenceItem> getNameDifferences(List<IModelDifferenceItem> resolvedDiffs,
            boolean isSource) {
        return resolvedDiffs.stream().filter(d -> {
            if (d.getDifferenceType() == DifferenceType.MATERIALIZED_VIEW_NAME) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    private String generateViewName(IPostgreMaterializedView view) {
        // The null check comes before the Boolean cast, so a missing GENERATE_PARENT_NAME setting
        // gives the bare name instead of an unboxing failure. For example, with the setting true,
        // container "public" and view "mv", the result is public.mv, with each part passed through
        // makeScriptName.
        if (getSettings().get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null
                && (Boolean) getSettings().get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)) {
            return new StringBuilder(String.valueOf(
                    PgTextHelper.getInstance().makeScriptName(view.getContainer().getName()))).append(".")
                            .append(PgTextHelper.getInstance().makeScriptName(view.getName())).toString();
        } else {
            return PgTextHelper.getInstance().makeScriptName(view.getName());
        }
    }
}

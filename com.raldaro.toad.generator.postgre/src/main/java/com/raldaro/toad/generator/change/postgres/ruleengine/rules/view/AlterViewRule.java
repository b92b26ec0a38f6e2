/*
 * Writes the change script for plain views marked as altered. For each difference in the
 * "alter_view" fact it emits ALTER VIEW RENAME statements and then comment statements, and appends
 * them to the shared script in one call. The side chosen by isSource supplies the view being
 * renamed, and the opposite side of each name item supplies the new name. Comment statements are
 * generated against a changed view built by PostgreChangeViewModelApplicator. Both passes work
 * only on items accepted by ResolvedDifferenceItemsPredicate.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.PostgreChangeViewModelApplicator;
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
 * The constructor forwards every argument to ChangeScriptGeneratingRule, which holds the settings,
 * side flag and shared script.
 */
@Rule(name = "Alter view rule", description = "Generate alter view script when alter difference is available")
public class AlterViewRule extends ChangeScriptGeneratingRule {

    public AlterViewRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script,
            GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    @Condition
    public boolean alterViewAvailable(@Fact("alter_view") List<IModelDifference> alterViewDifferences) {
        // An empty list keeps the engine from running the action.
        return !alterViewDifferences.isEmpty();
    }

    @Action
    public void generateAlterView(@Fact("alter_view") List<IModelDifference> alterViewDifferences) {
        // Text for all views is collected locally so the shared script gets a single append. The
        // renames for a view come first, then its comments, with nothing added between them.
        StringBuilder script = new StringBuilder();
        alterViewDifferences.stream().forEach(d -> {
            script.append(generateRenameDiffs(d));
            script.append(generateComment(d));
        });
        appendToScript(script);
    }

    private StringBuilder generateRenameDiffs(IModelDifference modelDiff) {
        IPostgreView view = getView(isSource(), modelDiff);
        List<IModelDifferenceItem> resolvedDiffs = getResolvedDiffItems(modelDiff);
        List<IModelDifferenceItem> nameDiffs = getNameDifferences(resolvedDiffs, isSource());
        StringBuilder builder = new StringBuilder();
        for (IModelDifferenceItem ad : nameDiffs) {
            // The item's model on the other side is cast to String and used as the target name.
            // For example, with isSource false, source "new_v" and target "old_v", the result is
            // ALTER VIEW old_v RENAME TO new_v; with each name passed through makeScriptName.
            String otherModel = (String) (isSource() ? ad.getTargetModel() : ad.getSourceModel());
            builder.append("ALTER VIEW ");
            builder.append(generateViewName(view));
            builder.append(" RENAME TO ");
            builder.append(PgTextHelper.getInstance().makeScriptName(otherModel));
            builder.append(";");
        }
        return builder;
    }

    /**
     * Order-preserving filter on an exact DifferenceType match. No matches gives an empty list and
     * so an empty joined string.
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
        List<IModelDifferenceItem> commentDiffs = getCommentDifferences(resolvedDiffs, DifferenceType.VIEW_COMMENT);
        // The changed view is rebuilt from the whole difference, with two new empty maps. The view
        // comment and the column comments are both generated from it.
        IPostgreView changedModel = PostgreChangeViewModelApplicator.getInstance()
                .createChangedModel(modelDiff, isSource(), new HashMap<>(), new HashMap<>());
        // Each VIEW_COMMENT item yields the same script for the changed view, since the item
        // itself is not passed to the generator. Results are joined with Str.NEW_LINE.
        script.append(commentDiffs.stream()
                .map(diff -> new CommentClauseGenerator().getScript(changedModel, getSettings()).toString())
                .collect(Collectors.joining(Str.NEW_LINE)));
        // Column comments are appended right after the view comment block, with no separator.
        List<IModelDifferenceItem> columnCommentDiffs = getCommentDifferences(resolvedDiffs, DifferenceType.VIEW_COLUMN_COMMENT);
        script.append(columnCommentDiffs.stream().map(diff -> {
            // The column is read from the rule's side and matched by name against the changed
            // view's columns.
            IPostgreColumn col = getOriginalCol(isSource(), diff);
            Optional<IPostgreColumn> changedColumn =
                    findChangedColumn(col, changedModel);
            // An unmatched column contributes an empty string. It still adds a Str.NEW_LINE in the
            // join.
            return changedColumn
                    .map(c -> new CommentOnColumnClauseGenerator(changedModel.getName()).getScript(c, getSettings()).toString())
                    .orElse("");
        }).collect(Collectors.joining(Str.NEW_LINE)));
        return script.toString();
    }

    private IPostgreColumn getOriginalCol(boolean isSource, IModelDifferenceItem diff) {
        return (IPostgreColumn) (isSource ? diff.getSourceStructureObject(DatabaseObjectType.COLUMN)
                : diff.getTargetStructureObject(DatabaseObjectType.COLUMN));
    }

    private Optional<IPostgreColumn> findChangedColumn(IPostgreColumn col, IPostgreView view) {
        // Matching uses exact, case-sensitive String.equals on names, and the first hit is
        // returned.
        return view.getColumns().stream().filter(c -> c.getName().equals(col.getName())).findFirst();
    }

    private IPostgreView getView(boolean isSource, IModelDifference diff) {
        return (IPostgreView) (isSource ? diff.getSourceModel() : diff.getTargetModel());
    }

    private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff) {
        // The raw cast adapts the item list's element type. The predicate is created with this
        // rule's isSource flag.
        return (List) modelDiff.getModelDifferenceItems().stream()
                .filter(new ResolvedDifferenceItemsPredicate(isSource()))
                .collect(Collectors.toList());
    }

    /**
     * Keeps only VIEW_NAME items, in order. Each becomes its own RENAME statement.
     */
    private List<IModelDifferenceItem> getNameDifferences(List<IModelDifferenceItem> resolvedDiffs,
            boolean isSource) {
        return resolvedDiffs.stream().filter(d -> {
            if (d.getDifferenceType() == DifferenceType.VIEW_NAME) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    private String generateViewName(IPostgreView view) {
        // The null check guards the Boolean cast. Only an explicit true qualifies the name with
        // the container, for example public.v.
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

/*
 * Produces PostgreSQL ALTER INDEX statements as an Easy Rules rule. The condition fires when the
 * "alter_index" fact holds at least one difference. The action then turns each difference into
 * rename statements followed by its comment text. Only difference items that pass the injected
 * resolved-items predicate and have the INDEX_NAME type produce a rename. The isSource flag picks
 * which side of a difference is the index being changed and which side supplies the new name, and
 * the output for all differences goes to the base class in one appendToScript call.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

@Rule(name = "Alter index rule", description = "Generate alter index script when alter difference is available")
public class AlterIndexRule extends ChangeScriptGeneratingRule
{
    /**
     * Decides which difference items count as resolved. It runs before the name-type filter, so an
     * unresolved name change produces no statement.
     */
    private final ResolvedDifferenceItemsPredicate resolvedDiffsPredicate;
    /**
     * Called with this rule for every difference to get a fresh comment action, so the comment
     * logic is supplied from outside the rule.
     */
    private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider;

    public AlterIndexRule(Map<GeneratorSettingsConstants, Object> settings,
                          boolean isSource,
                          StringBuilder script,
                          GeneratorProviderHelper generatorProvider,
                          IScriptFormattingAction formatting,
                          IRulePriorities rulePriorities,
                          ResolvedDifferenceItemsPredicate resolvedDiffsPredicate,
                          Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentProvider)
    {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
        this.resolvedDiffsPredicate = resolvedDiffsPredicate;
        this.generateCommentProvider = generateCommentProvider;
    }

    /**
     * Easy Rules runs the action only when this returns true, so an empty list means nothing is
     * written.
     */
    @Condition
    public boolean alterIndexAvailable(@Fact("alter_index") List<IModelDifference> alterIndexDifferences)
    {
        return !alterIndexDifferences.isEmpty();
    }

    @Action
    public void generateAlterIndex(@Fact("alter_index") List<IModelDifference> alterIndexDifferences)
    {
        // Output for all differences is gathered locally so the shared script gets it in a single
        // append, with each difference's renames placed before its comment.
        StringBuilder script = new StringBuilder();
        alterIndexDifferences.stream()
                .forEach(d ->
                {
                    script.append(applyRenameDiffs(d, isSource(), getSettings()));
                    script.append(generateComment(d));
                });
        appendToScript(script);
    }

    private String generateComment(IModelDifference modelDiff)
    {
        return generateCommentProvider.apply(this)
                .generateComment(modelDiff);
    }

    private List<IModelDifferenceItem> getResolvedDiffItems(IModelDifference modelDiff)
    {
        return modelDiff.getModelDifferenceItems()
                .stream()
                .filter(resolvedDiffsPredicate)
                .collect(Collectors.toList());
    }

    /**
     * With isSource true, the index comes from the difference's source model and the new name from
     * each item's target model. For example, source index idx_a and item target idx_b give ALTER
     * INDEX makeScriptName(idx_a) RENAME TO makeScriptName(idx_b); followed by a new line. If
     * there are no resolved INDEX_NAME items, the result is an empty string.
     */
    private String applyRenameDiffs(IModelDifference modelDiff, boolean isSource, Map<GeneratorSettingsConstants, Object> settings)
    {
        List<IModelDifferenceItem> nameDiffs = getNameDifferences(getResolvedDiffItems(modelDiff), isSource);
        StringBuilder builder = new StringBuilder();
        IPostgreIndex changingIndex = getIndex(isSource, modelDiff);
        for (IModelDifferenceItem diff : nameDiffs)
        {
            // Name-change items hold the name as a String, so this cast relies on the earlier
            // INDEX_NAME filter.
            String otherModel = (String) (isSource ? diff.getTargetModel() : diff.getSourceModel());
            builder.append("ALTER INDEX ");
            builder.append(generateIndexName(settings, changingIndex));
            builder.append(" RENAME TO ");
            builder.append(PgTextHelper.getInstance().makeScriptName(otherModel));
            builder.append(new StringBuilder(";").append(Str.NEW_LINE).toString());
        }
        return builder.toString();
    }

    private List<IModelDifferenceItem> getNameDifferences(List<IModelDifferenceItem> resolvedDiffs, boolean isSource)
    {
        return resolvedDiffs.stream()
                .filter(d ->
                {
                    if (d.getDifferenceType() == DifferenceType.INDEX_NAME)
                    {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

    private IPostgreIndex getIndex(boolean isSource, IModelDifference diff)
    {
        return (IPostgreIndex) (isSource ? diff.getSourceModel() : diff.getTargetModel());
    }

    /**
     * Prefixes the container name and a dot only when GENERATE_PARENT_NAME is present and Boolean
     * true. A missing key or false gives the bare index name.
     */
    private String generateIndexName(Map<GeneratorSettingsConstants, Object> settings, IPostgreIndex index)
    {
        if (settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME) != null && ((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)).booleanValue())
        {
            return new StringBuilder(String.valueOf(PgTextHelper.getInstance().makeScriptName(index.getContainer().getName()))).append(".").append(PgTextHelper.getInstance().makeScriptName(index.getName())).toString();
        }
        else
        {
            return PgTextHelper.getInstance().makeScriptName(index.getName());
        }
    }
}

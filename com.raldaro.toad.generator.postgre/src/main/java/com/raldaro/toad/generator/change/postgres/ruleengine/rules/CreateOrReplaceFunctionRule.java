/*
 * Turns altered functions into change-script text. When the rule engine supplies a non-empty
 * "alter_function" fact, the action walks each difference in list order. It may first append a
 * drop script, then appends either a comment-only statement or a full create-or-replace script,
 * all to the buffer held by ChangeScriptGeneratingRule. Every collaborator is injected as a
 * predicate or as a curried factory, so a fresh action bound to the current settings, generator
 * provider and side is built for each difference.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateOrReplaceScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropObjectScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.OnlyCommentDifferencePredicate;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Rule for generating <code>CREATE OR REPLACE FUNCTION</code> statements
 */
@Rule(name = "Create or replace function rule", description = "Generate create or replace function script when such difference is available")
public class CreateOrReplaceFunctionRule extends ChangeScriptGeneratingRule {

    /**
     * Decides for each difference whether the existing function has to be dropped before it is
     * created again.
     */
    private final Predicate<IModelDifference> differenceIsDropAndRecreate;
    /**
     * Curried factory: applied to the settings, then to the generator provider, it yields the
     * action that renders the DROP text.
     */
    private final Function<Map<GeneratorSettingsConstants, Object>, Function<GeneratorProviderHelper, DropObjectScriptAction>> dropScriptActionProvider;
    /**
     * Tells whether a difference changes nothing but the comment, which selects the cheaper
     * comment-only output.
     */
    private final OnlyCommentDifferencePredicate onlyCommentDifference;
    /**
     * Curried factory applied in the order side flag, then settings, then generator provider,
     * yielding the action that renders the create-or-replace text.
     */
    private final Function<Boolean, Function<Map<GeneratorSettingsConstants, Object>, Function<GeneratorProviderHelper, CreateOrReplaceScriptAction>>> createScriptActionProvider;
    /**
     * Applied to this rule so that the comment action can reach the rule's state.
     */
    private final Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentActionProvider;

    public CreateOrReplaceFunctionRule(Map<GeneratorSettingsConstants, Object> settings,
                                       boolean isSource,
                                       StringBuilder script,
                                       GeneratorProviderHelper generatorProvider,
                                       IScriptFormattingAction formatting,
                                       IRulePriorities rulePriorities,
                                       Predicate<IModelDifference> differenceIsDropAndRecreate,
                                       Function<Map<GeneratorSettingsConstants, Object>, Function<GeneratorProviderHelper, DropObjectScriptAction>> dropScriptActionProvider,
                                       Function<Boolean, Function<Map<GeneratorSettingsConstants, Object>, Function<GeneratorProviderHelper, CreateOrReplaceScriptAction>>> createFunctionScriptActionProvider,
                                       Function<ChangeScriptGeneratingRule, GenerateCommentAction> generateCommentActionProvider,
                                       OnlyCommentDifferencePredicate onlyCommentDifference) {
        // Settings, side flag, shared script buffer, generator provider, formatting and priorities
        // go to the base class, whose getters the action reads.
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
        this.differenceIsDropAndRecreate = differenceIsDropAndRecreate;
        this.dropScriptActionProvider = dropScriptActionProvider;
        this.createScriptActionProvider = createFunctionScriptActionProvider;
        this.generateCommentActionProvider = generateCommentActionProvider;
        this.onlyCommentDifference = onlyCommentDifference;
    }

    /**
     * The rule engine fires the action below only when this returns true, so an empty list
     * produces no output at all.
     */
    @Condition
    public boolean alterFunctionAvailable(@Fact("alter_function") List<IModelDifference> alterFunctionDifferences) {
        return !alterFunctionDifferences.isEmpty();
    }

    @Action
    public void generateCreateOrReplaceFunction(@Fact("alter_function") List<IModelDifference> alterFunctionDifferences) {

        // Differences are processed one at a time in list order, so the script keeps the order of
        // the fact list.
        alterFunctionDifferences.stream().forEach(d -> {
            if (differenceIsDropAndRecreate.test(d)) {
                // The function to drop is taken from the source model when generating for the
                // source side and from the target model otherwise; the cast throws
                // ClassCastException if that model is not an IPostgreFunction.
                IPostgreFunction functionToDrop = (IPostgreFunction) (isSource() ? d.getSourceModel() : d.getTargetModel());

                // The drop text is appended before the create or comment text of the same
                // difference, so in the script the drop comes first.
                appendToScript(dropScriptActionProvider.apply(getSettings()).apply(getGeneratorProvider()).getDropScript(functionToDrop));
            }

            // A comment-only difference emits just the comment statement instead of a full
            // create-or-replace script.
            if (onlyCommentDifference.test(d)) {
                appendToScript(generateComment(d));
            } else {
                // The three curried applications must follow the declared order (side, settings,
                // provider) before the script is requested for this difference.
                appendToScript(createScriptActionProvider.apply(isSource()).apply(getSettings()).apply(getGeneratorProvider()).getCreateOrReplaceScript(d));
            }

        });

    }

    /**
     * Builds a new comment action for each call, bound to this rule, and returns its text for one
     * difference.
     */
    private String generateComment(IModelDifference modelDiff) {
        return generateCommentActionProvider.apply(this).generateComment(modelDiff);
    }
}

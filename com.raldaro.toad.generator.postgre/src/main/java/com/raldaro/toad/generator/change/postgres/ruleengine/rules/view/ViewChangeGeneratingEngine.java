/*
 * Builds and immediately runs an Easy Rules engine that turns one view or materialized-view
 * difference into change-script text. The Builder fills in default generator settings for every
 * object type that lacks them. It derives facts from six fact builders over the single difference,
 * and registers six rules that all append to one shared StringBuilder. build() must register facts
 * and rules before it constructs the engine, because the constructor fires the rules at once.
 * Afterwards getChangeScript returns that same buffer, holding whatever the fired rules wrote.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.view;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SettingDependentScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropAndRecreateMatViewFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropAndRecreateViewFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateViewDifferencesPredicate;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jeasy.rules.api.Facts;
import org.jeasy.rules.api.Rules;
import org.jeasy.rules.api.RulesEngine;
import org.jeasy.rules.core.DefaultRulesEngine;

public class ViewChangeGeneratingEngine {

    /**
     * Package-visible engine created per instance with default parameters; it is used only for the
     * single fire call in the constructor.
     */
    RulesEngine engine;
    /**
     * The same buffer the rules were constructed with, so text they append while firing is visible
     * here without copying.
     */
    private final StringBuilder changeScript;

    /**
     * Construction is the run: the rules fire against the facts before the constructor returns, so
     * the script is complete once the object exists.
     */
    public ViewChangeGeneratingEngine(Facts facts, Rules rules, StringBuilder changeScript) {
        engine = new DefaultRulesEngine();
        this.changeScript = changeScript;
        engine.fire(rules, facts);
    }

    /**
     * Returns the live buffer, not a copy; appending to it changes the script seen by every other
     * holder of it.
     */
    public StringBuilder getChangeScript() {
        return changeScript;
    }


    public static class Builder {

        private final boolean isSource;
        /**
         * Settings keyed by object type; after sanitizing, every DatabaseObjectType key maps to a
         * non-null settings map.
         */
        private final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings;
        private final IModelDifference viewDifference;

        private final Rules rules;
        private final Facts facts;
        private final StringBuilder changeScript;
        private final GeneratorProviderHelper generatorProvider;
        private final IScriptFormattingAction formatting;
        private final IChangeTypeProvider changeProvider;
        private final ViewRulePriorities rulePriorities;

        /**
         * Rejects null settings, generator provider, compare settings and difference up front. The
         * outer settings map is copied and completed here, so later additions or removals in the
         * caller's map do not reach the rules.
         */
        public Builder(Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings, boolean isSource,
                       GeneratorProviderHelper generatorProvider, CompareSettings compareSettings, Language language,
                       IChangeTypeProvider changeProvider, IModelDifference viewDifference) {
            Objects.requireNonNull(settings);
            Objects.requireNonNull(generatorProvider);
            Objects.requireNonNull(compareSettings);
            Objects.requireNonNull(viewDifference);
            this.viewDifference = viewDifference;
            this.rules = new Rules();
            this.facts = new Facts();
            this.changeScript = new StringBuilder();
            this.settings = createSanitizedSettings(settings, compareSettings);
            this.isSource = isSource;
            this.generatorProvider = generatorProvider;
            this.formatting = new SettingDependentScriptFormattingAction(language, compareSettings);
            this.changeProvider = changeProvider;
            rulePriorities = new ViewRulePriorities();
        }

        /**
         * Shallow-copies the caller's map, then stores fresh defaults from
         * GeneratorSettingsFactory for the compare settings under each enum type that has no entry
         * or a null entry. For example, a map holding only VIEW settings comes back with
         * MATERIALIZED_VIEW and every other type filled with defaults. The VIEW map is kept as
         * given, and the caller's map is left unchanged.
         */
        private Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> createSanitizedSettings(
                Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings,
                CompareSettings compareSettings) {
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sanitized =
                    new HashMap<>(settings);
            for (DatabaseObjectType type : DatabaseObjectType.values()) {
                Map<GeneratorSettingsConstants, Object> genSettings = settings.get(type);
                if (genSettings == null) {
                    genSettings = GeneratorSettingsFactory.getSettings(compareSettings);
                    sanitized.put(type, genSettings);
                }
            }
            return sanitized;
        }

        private Map<GeneratorSettingsConstants, Object> getSettings(DatabaseObjectType type) {
            return settings.get(type);
        }

        /**
         * Registers create, drop-and-recreate and alter rules for both views and materialized
         * views. View rules get VIEW settings and materialized-view rules get MATERIALIZED_VIEW
         * settings. Every rule receives the shared script buffer, formatting action and priority
         * table.
         */
        private void initializeRules() {
            rules.register(new CreateViewRule(getSettings(DatabaseObjectType.VIEW), isSource, changeScript, generatorProvider,
                    formatting, rulePriorities));
            rules.register(new CreateMatViewRule(getSettings(DatabaseObjectType.MATERIALIZED_VIEW), isSource, changeScript,
                    generatorProvider, formatting, rulePriorities));
            rules.register(new DropAndRecreateViewRule(getSettings(DatabaseObjectType.VIEW), isSource, changeScript, generatorProvider,
                    formatting, rulePriorities));
            rules.register(new DropAndRecreateMatViewRule(getSettings(DatabaseObjectType.MATERIALIZED_VIEW), isSource, changeScript,
                    generatorProvider, formatting, rulePriorities));
            rules.register(new AlterViewRule(getSettings(DatabaseObjectType.VIEW), isSource, changeScript, generatorProvider,
                    formatting, rulePriorities));
            rules.register(new AlterMatViewRule(getSettings(DatabaseObjectType.MATERIALIZED_VIEW), isSource, changeScript,
                    generatorProvider, formatting, rulePriorities));
        }

        /**
         * Each fact builder works on a one-element list holding the same difference. The two alter
         * builders also get a drop-and-recreate predicate built from the source flag and the
         * change provider.
         */
        private void initializeFacts() {
            registerFacts(
                    new CreateModelFactsBuilder(isSource, Arrays.asList(viewDifference), DatabaseObjectType.VIEW).build());
            registerFacts(
                    new CreateModelFactsBuilder(isSource, Arrays.asList(viewDifference), DatabaseObjectType.MATERIALIZED_VIEW)
                            .build());
            registerFacts(
                new DropAndRecreateViewFactsBuilder(isSource, Arrays.asList(viewDifference), changeProvider).build());
            registerFacts(
                new DropAndRecreateMatViewFactsBuilder(isSource, Arrays.asList(viewDifference), changeProvider).build());
            registerFacts(
                    new AlterModelFactsBuilder(isSource, Arrays.asList(viewDifference), DatabaseObjectType.VIEW)
                        .addDropAndRecreatePredicate(new DropAndRecreateViewDifferencesPredicate(isSource, changeProvider))
                            .build());
            registerFacts(
                    new AlterModelFactsBuilder(isSource, Arrays.asList(viewDifference), DatabaseObjectType.MATERIALIZED_VIEW)
                            .addDropAndRecreatePredicate(new DropAndRecreateViewDifferencesPredicate(isSource, changeProvider))
                            .build());
        }

        /**
         * Merges one builder's facts into the shared Facts by name, so a later builder that
         * produces a fact with an existing name replaces the earlier value.
         */
        private void registerFacts(Facts facts) {
            facts.forEach(e -> this.facts.put(e.getKey(), e.getValue()));
        }

        /**
         * Facts and rules are registered before the engine is created, because creating it fires
         * the rules. Calling build again registers into the same Rules, Facts and script buffer.
         */
        public ViewChangeGeneratingEngine build() {
            initializeFacts();
            initializeRules();
            return new ViewChangeGeneratingEngine(facts, rules, changeScript);
        }
    }
}

/*
 * Turns a list of model differences into a Postgres change script by running them through an
 * easy-rules engine. The nested Builder first copies the settings and fills in defaults for every
 * object type. On build() it makes fact sets from the differences with the many facts builders and
 * creates one rule object for each kind of change. It then merges all the facts into a single
 * Facts object, registers the rules and constructs ChangeGeneratingEngine, whose constructor fires
 * them at once. Every rule gets the same StringBuilder, so all output is appended to one shared
 * script in the order the engine fires the rules. Before build(), callers may add container
 * pre/post-script steps, extra facts, extra rules or a different changed-table provider.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeAggregateModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeCollationModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeDomainModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeIndexModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeSequenceModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeTypeModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateConstraintsAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndForeignTableDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndFunctionDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndFunctionDependenciesActionProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.ModelDefinitionsProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.ScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SettingDependentScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SortDifferencesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterFunctionFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterProcedureFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateForeignKeyConstraintsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateFunctionFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateProcedureFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateTablesWithFKsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateTypeFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropAndRecreateModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropConstraintsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropFunctionsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropProcedureFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropTablesWithFKsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.FunctionTableAndForeignTableAltersAndCreateSortedDifferencesFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.FunctionTableAndForeignTableDropSortedDifferencesFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.GeneratePostScriptsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.GeneratePreScriptsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.ViewAndMatViewDropSortedDifferencesFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.ViewAndMatViewRecreateAndCreateSortedDifferencesFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterSequenceRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateAndAlterFunctionsTablesAndForeignTablesRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateAndRecreateViewsAndMatViewsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateBaseTypeFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateBaseTypeShellsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateForeignKeysRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceBaseTypeFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceSetReturningFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateSequenceOwnedByRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateSequenceRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateSetReturningFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropForeignKeysRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropOtherConstraintsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropSequenceRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropSetReturningFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropTablesAndForeignTablesRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropViewsAndMatViewsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.GeneratePostScriptsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.GeneratePreScriptsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable.FunctionAndTableChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.view.ViewChangeGeneratingEngine;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentAggregateClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreConstraintClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateCompositeTypeGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.qp5.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.jeasy.rules.api.Facts;
import org.jeasy.rules.api.Rules;
import org.jeasy.rules.api.RulesEngine;
import org.jeasy.rules.core.DefaultRulesEngine;

/**
 * The engine responsible for generating Postgres differential upgrade scripts.
 */
public class ChangeGeneratingEngine {

    /**
     * Created with default parameters, so firing walks every registered rule and runs the actions
     * of those whose condition holds. Firing order comes from easy-rules sorting rules by priority
     * and then by name, not from the order in which the Builder queued them.
     */
    RulesEngine engine = new DefaultRulesEngine();
    /**
     * The same buffer the Builder hands to every rule, so once the constructor returns it holds
     * everything the rules appended.
     */
    private final StringBuilder changeScript;

    /**
     * @param facts       the facts the rules are evaluated against
     * @param rules       the script generating rules
     * @param changeScript where the transformation output is written to
     */
    public ChangeGeneratingEngine(Facts facts, Rules rules, StringBuilder changeScript) {
        // Assigned before firing; the rules write to this buffer through their own references to
        // it, not through this field.
        this.changeScript = changeScript;
        // All script generation happens here, inside the constructor: by the time construction
        // finishes, the rules have run and changeScript holds the full output.
        engine.fire(rules, facts);
    }

    /**
     * Returns the live buffer, not a copy, so anything the caller appends changes what later
     * readers of the same buffer see.
     */
    public StringBuilder getChangeScript() {
        return changeScript;
    }

    /**
     * A builder of the engine.
     */
    public static class Builder {
        /**
         * Stays empty until build() registers everything queued in rulesToRegister.
         */
        private final Rules rules = new Rules();
        /**
         * The single fact set the engine evaluates; build() merges every queued fact set into it.
         */
        private final Facts facts = new Facts();
        /**
         * Created once per builder and passed both to every rule and to the built engine, so the
         * rules write straight into the result.
         */
        private final StringBuilder changeScript = new StringBuilder();
        /**
         * Passed unchanged to every facts builder, rule and nested engine; true selects the source
         * model and false the target.
         */
        private final boolean isSource;
        /**
         * Holds the sanitized copy made in the constructor, which has an entry for every
         * DatabaseObjectType.
         */
        private final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings;
        /**
         * The builder's own list, filled from the caller's list once, so later changes to the
         * caller's list do not change which facts are built.
         */
        private final List<IModelDifference> differences = new ArrayList<>();
        private final GeneratorProviderHelper generatorProvider;
        private final CompareSettings compareSettings;
        /**
         * Formatting that depends only on the language; used by most rules, including the rule
         * that drops tables and foreign tables.
         */
        private final IScriptFormattingAction formatting;
        /**
         * Passed to the drop-and-recreate facts builders and predicates, to several rules and to
         * the nested engines.
         */
        private final IChangeTypeProvider changeProvider;
        /**
         * Given one difference, builds a separate FunctionAndTableChangeGeneratingEngine for it;
         * the function is handed to the combined function/table/foreign-table rule.
         */
        private final Function<IModelDifference, FunctionAndTableChangeGeneratingEngine> changeTableEngineProvider;
        private final Language language;
        /**
         * Given one difference, builds a new ViewChangeGeneratingEngine for it with the shared
         * sanitized settings; handed to the view create/recreate rule.
         */
        private final Function<IModelDifference, ViewChangeGeneratingEngine> viewChangeGeneratingEngine;
        /**
         * Formatting that also depends on compareSettings; used by the set-returning function
         * rules, the view and materialized view rules and the combined
         * function/table/foreign-table rule.
         */
        private final SettingDependentScriptFormattingAction settingDependentFormatting;
        private final IRulePriorities rulePriorities;
        /**
         * Holds plain objects rather than a Rules set, so built-in rules and those from addRule or
         * containerLevel all wait here until build() registers them in one pass.
         */
        private final List<Object> rulesToRegister = new ArrayList<>();
        /**
         * Fact sets waiting to be merged. Those added by containerLevel or addFacts before build()
         * sit ahead of the built-in ones, so a built-in fact with the same name replaces them.
         */
        private final List<Facts> factsToRegister = new ArrayList<>();
        /**
         * Each call supplies a new FindTableAndFunctionDependenciesAction built from the sanitized
         * settings; both the create/alter and the drop sorting facts builders use it.
         */
        private final FindTableAndFunctionDependenciesActionProvider findTableAndFunctionDepProvider;
        /**
         * Not final so setChangedTableProvider can replace it; the constructor sets it to
         * PostgreChangeTableModelApplicator.createChangedModel.
         */
        private IChangedModelProvider<IPostgreTable> changedTableProvider;

        /**
         * @param settings          script generation settings
         * @param isSource          true for source model, false for target model
         * @param differences       differences written to script
         * @param generatorProvider auxiliary clause creator
         * @param compareSettings   comparison settings
         */
        public Builder(
                Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings,
                boolean isSource,
                List<IModelDifference> differences,
                GeneratorProviderHelper generatorProvider,
                CompareSettings compareSettings,
                Language language,
                IChangeTypeProvider changeProvider,
                IRulePriorities rulePriorities
        ) {
            // Only these four arguments are checked here; language, changeProvider and
            // rulePriorities are stored as given.
            Objects.requireNonNull(settings);
            Objects.requireNonNull(differences);
            Objects.requireNonNull(generatorProvider);
            Objects.requireNonNull(compareSettings);

            // Sanitizing first means every later getSettings lookup finds an entry, including the
            // lookups made inside the lambdas below.
            this.settings = createSanitizedSettings(settings, compareSettings);
            this.isSource = isSource;
            // Copies the references into the builder's own list; the difference objects themselves
            // are shared with the caller.
            this.differences.addAll(differences);
            this.generatorProvider = generatorProvider;
            this.compareSettings = compareSettings;
            // Both formatting actions are created once and the same instances are shared by all
            // rules that take them.
            this.formatting = new ScriptFormattingAction(language);
            this.settingDependentFormatting = new SettingDependentScriptFormattingAction(language, compareSettings);
            this.changeProvider = changeProvider;
            this.language = language;
            // Default provider; setChangedTableProvider can swap it before build().
            this.changedTableProvider = (difference, source) -> PostgreChangeTableModelApplicator.createChangedModel(difference, source);
            // The lambda reads the changedTableProvider field and calls getSanitizedSettings()
            // each time it runs, so a provider set later is used by nested engines built
            // afterwards. isSource, generatorProvider and the other arguments are the constructor
            // parameters captured here.
            this.changeTableEngineProvider = t -> new FunctionAndTableChangeGeneratingEngine.Builder(getSanitizedSettings(), isSource, generatorProvider,
                    compareSettings, language, changeProvider, t, changedTableProvider).build();
            this.viewChangeGeneratingEngine = t -> new ViewChangeGeneratingEngine.Builder(getSanitizedSettings(), isSource,
                    generatorProvider, compareSettings, language, changeProvider, t).build();
            // Each call makes a new action with its own ModelDefinitionsProvider for the
            // configured language.
            this.findTableAndFunctionDepProvider = () -> new FindTableAndFunctionDependenciesAction(generatorProvider, getSanitizedSettings(),
                    new ModelDefinitionsProvider(language));
            this.rulePriorities = rulePriorities;
        }

        /**
         * Must be called before build(): initializeFacts passes the current provider to the
         * function/table sorting facts builder, and nested table engines read it whenever they are
         * created. Returns this for chaining.
         */
        public Builder setChangedTableProvider(IChangedModelProvider<IPostgreTable> changedTableProvider) {
            this.changedTableProvider = changedTableProvider;
            return this;
        }

        /**
         * Returns the same instance the built-in rules use, not a new one.
         */
        public IScriptFormattingAction getFormatting() {
            return formatting;
        }

        /**
         * The same buffer the built engine later returns from its own getChangeScript; it exists
         * before build(), so it can be handed to extra rules passed to addRule.
         */
        public StringBuilder getChangeScript() {
            return changeScript;
        }

        public CompareSettings getCompareSettings() {
            return compareSettings;
        }

        /**
         * Returns the sanitized map itself, not a copy; changes to it reach every rule, facts
         * builder and nested engine that reads it.
         */
        public Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> getSanitizedSettings() {
            return settings;
        }

        /**
         * Copies the outer map and, for every DatabaseObjectType that the caller left out or
         * mapped to null, adds defaults from GeneratorSettingsFactory for the given compare
         * settings. For example, a caller passing settings only for TABLE gets back a map whose
         * TABLE entry is the caller's own inner map and whose SEQUENCE, VIEW, INDEX and other
         * entries are defaults. The caller's outer map is left unchanged; inner maps are shared,
         * not copied.
         */
        private Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> createSanitizedSettings(
                Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings,
                CompareSettings compareSettings
        ) {
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sanitized = new HashMap<>(settings);
            for (DatabaseObjectType type : DatabaseObjectType.values()) {
                Map<GeneratorSettingsConstants, Object> genSettings = settings.get(type);
                if (genSettings == null) {
                    // The factory is called once for each missing type.
                    genSettings = GeneratorSettingsFactory.getSettings(compareSettings);
                    sanitized.put(type, genSettings);
                }
            }
            return sanitized;
        }

        /**
         * Always finds a key, because the sanitized map has an entry for every enum constant.
         */
        private Map<GeneratorSettingsConstants, Object> getSettings(DatabaseObjectType type) {
            return settings.get(type);
        }

        /**
         * Adds the pre-script and post-script facts and rules for the given container.
         * The rule results are written to the change script.
         *
         * @param destinationContainer container to operate on
         * @param currentContainerName name of the current container
         * @return the builder itself
         */
        public Builder containerLevel(
                IContainer destinationContainer,
                String currentContainerName
        ) {
            // The pre- and post-script rules get a fresh empty settings map rather than an entry
            // from the sanitized per-type settings.
            factsToRegister.add(new GeneratePreScriptsFactsBuilder(destinationContainer, true).build());
            rulesToRegister.add(new GeneratePreScriptsRule(new HashMap<>(), isSource, changeScript,
                    generatorProvider, formatting, rulePriorities));
            // Each call queues another pair of fact sets and rules; where fact names repeat across
            // calls, the facts from the later call replace the earlier ones when build() merges
            // them.
            factsToRegister.add(new GeneratePostScriptsFactsBuilder(destinationContainer, true,
                    currentContainerName).build());
            rulesToRegister.add(new GeneratePostScriptsRule(new HashMap<>(), isSource, changeScript,
                    generatorProvider, formatting, rulePriorities));
            return this;
        }

        /**
         * A helper method to initialize all the rules that the engine should use.
         */
        private void initializeRules() {
            // Each rule gets the settings entry for its own object type, the side flag, the shared
            // script buffer, the clause helper, a formatting action and the priorities; the type
            // chosen here decides which settings govern that rule's output.
            rulesToRegister.add(new CreateSequenceRule(getSettings(DatabaseObjectType.SEQUENCE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new CreateSequenceOwnedByRule(getSettings(DatabaseObjectType.SEQUENCE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            // The alter rules for sequences, collations, types, domains, indexes and aggregates
            // also take a ResolvedDifferenceItemsPredicate for the same side and a factory. Given
            // the rule, the factory builds a GenerateCommentAction that pairs that object's
            // changed-model applicator with its comment difference type.
            rulesToRegister.add(new AlterSequenceRule(getSettings(DatabaseObjectType.SEQUENCE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities,
                    new ResolvedDifferenceItemsPredicate(isSource),
                    rule -> new GenerateCommentAction(rule,
                            PostgreChangeSequenceModelApplicator::createChangedModel,
                            DifferenceType.SEQUENCE_COMMENT,
                            new CommentClauseGenerator()))
            );
            rulesToRegister.add(new CreateCollationRule(getSettings(DatabaseObjectType.COLLATION),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropAndRecreateCollationRule(getSettings(DatabaseObjectType.COLLATION),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new AlterCollationRule(getSettings(DatabaseObjectType.COLLATION),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities,
                    new ResolvedDifferenceItemsPredicate(isSource),
                    rule -> new GenerateCommentAction(rule,
                            PostgreChangeCollationModelApplicator::createChangedModel,
                            DifferenceType.COLLATION_COMMENT,
                            new CommentClauseGenerator()))
            );
            // The base type shells rule reads TYPE settings, while the two base type function
            // rules that follow read FUNCTION settings.
            rulesToRegister.add(new CreateBaseTypeShellsRule(
                    getSettings(DatabaseObjectType.TYPE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new CreateBaseTypeFunctionRule(getSettings(DatabaseObjectType.FUNCTION),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new CreateOrReplaceBaseTypeFunctionRule(getSettings(DatabaseObjectType.FUNCTION),
                    isSource, changeScript, generatorProvider, formatting, compareSettings, rulePriorities));
            rulesToRegister.add(new CreateTypeRule(getSettings(DatabaseObjectType.TYPE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropAndRecreateTypeRule(getSettings(DatabaseObjectType.TYPE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            // The comment action here applies type changes with two default settings maps from
            // GeneratorSettingsFactory, not with the sanitized TYPE settings. The last argument is
            // curried: given attribute differences, it returns a function that takes a type and
            // yields that type with those differences applied for the current side, cast to a
            // composite type.
            rulesToRegister.add(new AlterTypeRule(getSettings(DatabaseObjectType.TYPE),
                    isSource, changeScript, generatorProvider, formatting, changeProvider, rulePriorities,
                    new ResolvedDifferenceItemsPredicate(isSource),
                    rule -> new GenerateCommentAction(
                            rule, (d, m) -> PostgreChangeTypeModelApplicator.createChangedModel(d, m, GeneratorSettingsFactory.getSettings(),
                            GeneratorSettingsFactory.getSettings()), DifferenceType.TYPE_COMMENT, new CommentClauseGenerator()),
                    new PostgreCreateCompositeTypeGenerator.CreateCompositeAttributeGenerator(),
                    attributeDiffs -> type ->
                            (IPostgreCompositeType) PostgreChangeTypeModelApplicator.getChangedType(attributeDiffs,
                                    type, isSource))
            );
            rulesToRegister.add(new CreateDomainRule(getSettings(DatabaseObjectType.DOMAIN),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropAndRecreateDomainRule(getSettings(DatabaseObjectType.DOMAIN),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new AlterDomainRule(getSettings(DatabaseObjectType.DOMAIN),
                    isSource, changeScript, generatorProvider, formatting, changeProvider, rulePriorities,
                    new ResolvedDifferenceItemsPredicate(isSource),
                    rule -> new GenerateCommentAction(
                            rule, PostgreChangeDomainModelApplicator::createChangedModel, DifferenceType.DOMAIN_COMMENT, new CommentClauseGenerator()))
            );
            // Foreign key drops and other constraint drops use TABLE settings; the foreign key
            // rule is also handed getChangedTable as a method reference.
            rulesToRegister.add(new DropForeignKeysRule(getSettings(DatabaseObjectType.TABLE),
                    isSource, changeScript, generatorProvider, formatting, changeProvider, rulePriorities,
                    PostgreChangeTableModelApplicator::getChangedTable));
            rulesToRegister.add(new DropOtherConstraintsRule(getSettings(DatabaseObjectType.TABLE),
                    isSource, changeScript, generatorProvider, formatting, changeProvider, rulePriorities));
            // Functions, tables and foreign tables share one rule that reads TABLE settings and
            // receives changeTableEngineProvider for building nested engines.
            rulesToRegister.add(new CreateAndAlterFunctionsTablesAndForeignTablesRule(getSettings(DatabaseObjectType.TABLE), isSource, changeScript,
                    generatorProvider, settingDependentFormatting, changeTableEngineProvider, rulePriorities));
            rulesToRegister.add(new CreateSetReturningFunctionRule(getSettings(DatabaseObjectType.FUNCTION),
                    isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities));
            rulesToRegister.add(new CreateOrReplaceSetReturningFunctionRule(getSettings(DatabaseObjectType.FUNCTION),
                    isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities));
            // Views and materialized views read VIEW settings; only the create/recreate rule
            // receives the nested view engine factory.
            rulesToRegister.add(new CreateAndRecreateViewsAndMatViewsRule(getSettings(DatabaseObjectType.VIEW), isSource,
                    changeScript, generatorProvider, settingDependentFormatting, viewChangeGeneratingEngine, rulePriorities));
            rulesToRegister.add(new DropViewsAndMatViewsRule(getSettings(DatabaseObjectType.VIEW),
                    isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities));
            rulesToRegister.add(new CreateIndexRule(
                    getSettings(DatabaseObjectType.INDEX),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropAndRecreateIndexRule(
                    getSettings(DatabaseObjectType.INDEX),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new AlterIndexRule(
                    getSettings(DatabaseObjectType.INDEX),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities,
                    new ResolvedDifferenceItemsPredicate(isSource),
                    rule -> new GenerateCommentAction(
                            rule,
                            PostgreChangeIndexModelApplicator::createChangedModel,
                            DifferenceType.INDEX_COMMENT,
                            new CommentClauseGenerator())
            ));
            rulesToRegister.add(new DropIndexRule(
                    getSettings(DatabaseObjectType.INDEX),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropSetReturningFunctionRule(getSettings(DatabaseObjectType.FUNCTION),
                    isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities));
            // Dropping tables and foreign tables uses the language-only formatting, unlike the
            // combined create/alter rule above.
            rulesToRegister.add(new DropTablesAndForeignTablesRule(getSettings(DatabaseObjectType.TABLE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            // Creating foreign keys takes its own CreateConstraintsAction built on changeProvider
            // and the single shared PostgreConstraintClauseGenerator instance.
            rulesToRegister.add(new CreateForeignKeysRule(getSettings(DatabaseObjectType.TABLE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities,
                    new CreateConstraintsAction(changeProvider), PostgreConstraintClauseGenerator.getInstance()));
            rulesToRegister.add(new DropDomainRule(getSettings(DatabaseObjectType.DOMAIN),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropTypeRule(getSettings(DatabaseObjectType.TYPE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropCollationRule(getSettings(DatabaseObjectType.COLLATION),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropSequenceRule(getSettings(DatabaseObjectType.SEQUENCE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new CreateTriggerRule(getSettings(DatabaseObjectType.TRIGGER), isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropAndRecreateTriggerRule(getSettings(DatabaseObjectType.TRIGGER),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            // Unlike the other alter rules, the trigger alter rule takes no resolved-items
            // predicate and no comment action.
            rulesToRegister.add(new AlterTriggerRule(getSettings(DatabaseObjectType.TRIGGER),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropTriggerRule(getSettings(DatabaseObjectType.TRIGGER),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new CreateAggregateRule(getSettings(DatabaseObjectType.AGGREGATE), isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropAndRecreateAggregateRule(getSettings(DatabaseObjectType.AGGREGATE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            // The aggregate comment action uses a CommentAggregateClauseGenerator built with the
            // AGGREGATE settings instead of the plain CommentClauseGenerator the other alter rules
            // use.
            rulesToRegister.add(new AlterAggregateRule(getSettings(DatabaseObjectType.AGGREGATE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities,
                    new ResolvedDifferenceItemsPredicate(isSource),
                    rule -> new GenerateCommentAction(rule, PostgreChangeAggregateModelApplicator::createChangedModel,
                            DifferenceType.AGGREGATE_COMMENT, new CommentAggregateClauseGenerator(getSettings(DatabaseObjectType.AGGREGATE))))
            );
            rulesToRegister.add(new DropAggregateRule(getSettings(DatabaseObjectType.AGGREGATE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
            // Procedures have create, create-or-replace and drop rules but no drop-and-recreate
            // rule, all reading PROCEDURE settings.
            rulesToRegister.add(new CreateProcedureRule(getSettings(DatabaseObjectType.PROCEDURE), isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new CreateOrReplaceProcedureRule(getSettings(DatabaseObjectType.PROCEDURE), isSource, changeScript, generatorProvider, formatting, rulePriorities));
            rulesToRegister.add(new DropProcedureRule(getSettings(DatabaseObjectType.PROCEDURE),
                    isSource, changeScript, generatorProvider, formatting, rulePriorities));
        }

        /**
         * A helper method to initialize all the facts available for rules evaluation
         */
        private void initializeFacts() {
            // Every facts builder reads the same side flag and difference list; the order of this
            // list matters only when fact names collide, where the later entry wins in
            // registerFacts.
            factsToRegister.add(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.SEQUENCE).build());
            // Sequences get create, alter and drop facts only, and their alter facts carry no
            // drop-and-recreate predicate.
            factsToRegister.add(new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.SEQUENCE).build());
            factsToRegister.add(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.COLLATION).build());
            // Collations, types, domains, indexes, triggers and aggregates each get four fact
            // sets: create, drop-and-recreate selected by a ChangeType through changeProvider,
            // alter with a drop-and-recreate predicate on that same ChangeType, and drop. The
            // ChangeType given to the drop-and-recreate facts and to the alter predicate is the
            // same for each object type.
            factsToRegister.add(new DropAndRecreateModelFactsBuilder(
                    isSource, differences, DatabaseObjectType.COLLATION,
                    ChangeType.DROP_AND_CREATE_COLLATION, changeProvider).build());
            factsToRegister.add(new AlterModelFactsBuilder(
                    isSource, differences, DatabaseObjectType.COLLATION)
                    .addDropAndRecreatePredicate(new DropAndRecreateObjectDifferencesPredicate(
                            isSource, ChangeType.DROP_AND_CREATE_COLLATION, changeProvider)).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.COLLATION).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.SEQUENCE).build());
            // Functions and procedures have dedicated builders that take only the side flag and
            // the differences.
            factsToRegister.add(new CreateFunctionFactsBuilder(isSource, differences).build());
            factsToRegister.add(new AlterFunctionFactsBuilder(isSource, differences).build());
            factsToRegister.add(new DropFunctionsFactsBuilder(isSource, differences).build());
            factsToRegister.add(new CreateTypeFactsBuilder(isSource, differences).build());
            factsToRegister.add(new DropAndRecreateModelFactsBuilder(isSource, differences, DatabaseObjectType.TYPE, ChangeType.DROP_AND_CREATE_TYPE, changeProvider).build());
            factsToRegister.add(new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.TYPE)
                    .addDropAndRecreatePredicate(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_TYPE, changeProvider)).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.TYPE).build());
            factsToRegister.add(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.DOMAIN).build());
            factsToRegister.add(new DropAndRecreateModelFactsBuilder(isSource, differences,
                    DatabaseObjectType.DOMAIN, ChangeType.DROP_AND_CREATE_DOMAIN, changeProvider).build());
            factsToRegister.add(new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.DOMAIN)
                    .addDropAndRecreatePredicate(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_DOMAIN, changeProvider)).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.DOMAIN).build());
            // Constraint and table-with-foreign-key facts are built here for drops and further
            // below for creates.
            factsToRegister.add(new DropConstraintsFactsBuilder(isSource, differences, changeProvider).build());
            factsToRegister.add(new DropTablesWithFKsFactsBuilder(isSource, differences).build());
            // Each sorting builder for functions, tables and foreign tables gets a new
            // SortDifferencesAction and both dependency finders. Only the create/alter builder
            // receives changedTableProvider, read at this moment, so setChangedTableProvider has
            // to come before build().
            factsToRegister.add(new FunctionTableAndForeignTableAltersAndCreateSortedDifferencesFactsBuilder(isSource, differences,
                    new SortDifferencesAction(), changeProvider, findTableAndFunctionDepProvider, new FindTableAndForeignTableDependenciesAction(),
                    changedTableProvider).build());
            // The view create/recreate facts receive the language and the sanitized settings map;
            // the view drop facts below receive only the language.
            factsToRegister.add(new ViewAndMatViewRecreateAndCreateSortedDifferencesFactsBuilder(isSource, differences,
                    new SortDifferencesAction(), changeProvider, language, settings).build());
            factsToRegister.add(new FunctionTableAndForeignTableDropSortedDifferencesFactsBuilder(isSource, differences,
                    new SortDifferencesAction(), findTableAndFunctionDepProvider, new FindTableAndForeignTableDependenciesAction()).build());
            factsToRegister.add(new ViewAndMatViewDropSortedDifferencesFactsBuilder(isSource, differences,
                    new SortDifferencesAction(), language).build());
            factsToRegister.add(new CreateForeignKeyConstraintsFactsBuilder(isSource, differences, changeProvider).build());
            factsToRegister.add(new CreateTablesWithFKsFactsBuilder(isSource, differences).build());
            factsToRegister.add(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.INDEX).build());
            factsToRegister.add(new DropAndRecreateModelFactsBuilder(isSource, differences, DatabaseObjectType.INDEX,
                    ChangeType.DROP_AND_CREATE_INDEX, changeProvider).build());
            factsToRegister.add(new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.INDEX)
                    .addDropAndRecreatePredicate(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_INDEX, changeProvider)).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.INDEX).build());
            factsToRegister.add(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.TRIGGER).build());
            factsToRegister.add(new DropAndRecreateModelFactsBuilder(isSource, differences, DatabaseObjectType.TRIGGER,
                    ChangeType.DROP_AND_CREATE_TRIGGER, changeProvider).build());
            factsToRegister.add(new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.TRIGGER)
                    .addDropAndRecreatePredicate(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_TRIGGER, changeProvider)).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.TRIGGER).build());
            factsToRegister.add(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.AGGREGATE).build());
            factsToRegister.add(new DropAndRecreateModelFactsBuilder(isSource, differences, DatabaseObjectType.AGGREGATE, ChangeType.DROP_AND_CREATE_AGGREGATE, changeProvider).build());
            factsToRegister.add(new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.AGGREGATE)
                    .addDropAndRecreatePredicate(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_AGGREGATE, changeProvider)).build());
            factsToRegister.add(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.AGGREGATE).build());
            factsToRegister.add(new AlterProcedureFactsBuilder(isSource, differences).build());
            factsToRegister.add(new CreateProcedureFactsBuilder(isSource, differences).build());
            factsToRegister.add(new DropProcedureFactsBuilder(isSource, differences).build());
        }

        /**
         * Flattens every queued Facts into the single facts object by name. Facts.put replaces an
         * existing fact of the same name, so if addFacts supplied a fact named X and a built-in
         * builder also produces X, the built-in value is kept, because initializeFacts appends
         * after anything queued earlier.
         */
        private void registerFacts() {
            factsToRegister.stream()
                    .flatMap(f -> f.asMap().entrySet().stream())
                    .forEach(e -> facts.put(e.getKey(), e.getValue()));
        }

        /**
         * Only queued here; the set is merged in build(), where built-in facts with the same names
         * override its entries.
         */
        public Builder addFacts(Facts facts) {
            factsToRegister.add(facts);
            return this;
        }

        /**
         * Accepts any object easy-rules can register as a rule, such as a Rule implementation or
         * an annotated rule class; it is registered in build() together with the built-in rules.
         */
        public Builder addRule(Object rule) {
            rulesToRegister.add(rule);
            return this;
        }

        /**
         * Order matters: facts and rules are queued, facts are merged, rules are registered, and
         * only then is the engine constructed, which fires at once, so the returned engine's
         * script is already complete. Each call appends the built-in facts and rules to the queues
         * again.
         */
        public ChangeGeneratingEngine build() {
            initializeFacts();
            initializeRules();
            registerFacts();
            // Rules queued through addRule and containerLevel are registered in this same pass as
            // the built-in ones.
            rulesToRegister.stream().forEach(rules::register);
            return new ChangeGeneratingEngine(facts, rules, changeScript);
        }
    }
}

/*
 * Builds and immediately runs an Easy Rules engine that turns one model difference into a
 * PostgreSQL change script for tables, foreign tables and functions. The Builder first merges the
 * facts derived from the difference, then registers rules that share one StringBuilder, the
 * priorities object and per-type settings. build() passes the facts, the rules and that buffer to
 * the engine constructor, which fires the rules at once. Callers then read the accumulated script
 * through getChangeScript, and each builder owns its own Rules, Facts and buffer.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules.functiontable;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.postgres.ForeignTableChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeFunctionModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IChangedModelProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateOrReplaceScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.DropObjectScriptAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.GenerateCommentAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.ScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SettingDependentScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterFunctionFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateFunctionFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropAndRecreateModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropFunctionsFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsFunctionReturnParameterDatatypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsRenameFunctionParameterPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsRenameFunctionPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.OnlyCommentDifferencePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropFunctionRule;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.postgre94.CommentFunctionClauseGenerator;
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

public class FunctionAndTableChangeGeneratingEngine {

	/**
	 * Default Easy Rules engine, created per instance; in this class it is used only in the
	 * constructor.
	 */
	RulesEngine engine = new DefaultRulesEngine();
	private final StringBuilder changeScript;
	
	public FunctionAndTableChangeGeneratingEngine(Facts facts, Rules rules, StringBuilder changeScript) {
		this.changeScript = changeScript;
		// Firing happens during construction, so by the time the object exists the rules have
		// already run against the facts with changeScript in hand; there is no separate run step.
		engine.fire(rules, facts);

	}
	
	/**
	 * Returns the same buffer that was handed to the rules, not a copy.
	 */
	public StringBuilder getChangeScript() {
		return changeScript;
	}
	

	/**
	 * Holds settings and collaborators; its Rules, Facts and buffer start empty and are filled
	 * only when build() runs.
	 */
	public static class Builder {
		
		private final Rules rules = new Rules();
		private final Facts facts = new Facts();
		private final StringBuilder changeScript = new StringBuilder();
		
		private final boolean isSource;
		
		private final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings;
		
		private final IModelDifference difference;
		
		private final GeneratorProviderHelper generatorProvider;
		
		private final IScriptFormattingAction formatting;
		private final IChangeTypeProvider changeProvider;
		
		private final FunctionAndTableRulePriorities rulePriorities;
		
		private final SettingDependentScriptFormattingAction settingDependentFormatting;
		
		private final IChangedModelProvider<IPostgreTable> changedTableProvider;
		
		public Builder(
				final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings,
				final boolean isSource, 
				final GeneratorProviderHelper generatorProvider,
				final CompareSettings compareSettings,
				final Language language,
				final IChangeTypeProvider changeProvider,
				final IModelDifference difference,
				final IChangedModelProvider<IPostgreTable> changedTableProvider
				) {
			// Only these four arguments are checked here; language, changeProvider and
			// changedTableProvider are stored as given.
			Objects.requireNonNull(settings);
			Objects.requireNonNull(generatorProvider);
			Objects.requireNonNull(compareSettings);
			Objects.requireNonNull(difference);
			this.difference = difference;
			// Settings are completed before any rule is created, so each DatabaseObjectType has an
			// entry when rules ask for it.
			this.settings = createSanitizedSettings(settings, compareSettings);
			this.isSource = isSource;
			this.generatorProvider = generatorProvider;
			this.formatting = new ScriptFormattingAction(language);
			this.changeProvider = changeProvider;
			this.rulePriorities = new FunctionAndTableRulePriorities();
			this.settingDependentFormatting = new SettingDependentScriptFormattingAction(language, compareSettings);
			this.changedTableProvider = changedTableProvider;
		}
		
		/**
		 * Copies the caller's map and, for each DatabaseObjectType whose entry is absent or null,
		 * inserts defaults from GeneratorSettingsFactory built from compareSettings. For example,
		 * if only TABLE is supplied, FOREIGN_TABLE and FUNCTION get separate default maps while
		 * TABLE keeps the caller's map. The caller's outer map is left unchanged, but inner maps
		 * are shared, not copied.
		 */
		private Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> createSanitizedSettings(
				final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings, final CompareSettings compareSettings) {
			final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sanitized = new HashMap<>(settings);
			for(final DatabaseObjectType type : DatabaseObjectType.values()) {
				Map<GeneratorSettingsConstants, Object> genSettings = settings.get(type);
				if(genSettings == null){
					genSettings = GeneratorSettingsFactory.getSettings(compareSettings);
					sanitized.put(type, genSettings);
				}
			}
			return sanitized;
		}
		
		/**
		 * Relies on createSanitizedSettings having put an entry for every type.
		 */
		private Map<GeneratorSettingsConstants, Object> getSettings(DatabaseObjectType type){
			return settings.get(type);
		}
		
		/**
		 * Registers six table rules with TABLE or FOREIGN_TABLE settings and three function rules
		 * with FUNCTION settings; the table rules get the plain formatting action, the function
		 * rules the setting-dependent one. Execution order is set by each rule's priority in the
		 * engine, not by registration order.
		 */
		private void initializeRules(){
			rules.register(new CreateTableRule(getSettings(DatabaseObjectType.TABLE), isSource, changeScript, generatorProvider, formatting, rulePriorities));
			rules.register(new CreateForeignTableRule(getSettings(DatabaseObjectType.FOREIGN_TABLE), isSource, changeScript, generatorProvider, formatting, rulePriorities));
			rules.register(new DropAndRecreateTableRule(getSettings(DatabaseObjectType.TABLE), isSource, changeScript, generatorProvider, formatting, rulePriorities, changedTableProvider));
			rules.register(new DropAndRecreateForeignTableRule(getSettings(DatabaseObjectType.FOREIGN_TABLE), isSource, changeScript, generatorProvider, formatting, rulePriorities));
			rules.register(new AlterTableRule(getSettings(DatabaseObjectType.TABLE), isSource, changeScript, generatorProvider, formatting, changeProvider, rulePriorities, changedTableProvider));
			rules.register(new AlterForeignTableRule(getSettings(DatabaseObjectType.FOREIGN_TABLE), isSource, changeScript, generatorProvider, formatting, rulePriorities));


			final Map<GeneratorSettingsConstants, Object> functionSettings = getSettings(DatabaseObjectType.FUNCTION);
			rules.register(new CreateFunctionRule(functionSettings, isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities));
			//Create or Replace
			final IChangedModelProvider<IContainedObject> changedFunctionProvider = (diff, isSource) ->
				new PostgreChangeFunctionModelApplicator().createChangedModel(diff, isSource, functionSettings,  functionSettings);
			// changedFunctionProvider creates a new PostgreChangeFunctionModelApplicator on each
			// call and passes functionSettings for both settings arguments; its isSource parameter
			// shadows the builder field, so the flag comes from the provider's caller. The three
			// difference predicates are joined with or, so a function rename, a parameter rename
			// or a return parameter datatype change each satisfies the combined predicate. The
			// action arguments are curried factories, letting the rule supply settings, helper,
			// source flag or itself when it builds an action.
			rules.register(new CreateOrReplaceFunctionRule(functionSettings, isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities,
					new DifferenceContainsRenameFunctionPredicate().or(new DifferenceContainsRenameFunctionParameterPredicate())
					.or(new DifferenceContainsFunctionReturnParameterDatatypePredicate()),
					settings -> genHelper -> new DropObjectScriptAction(settings, generatorProvider),
					source -> settings -> genHelper -> new CreateOrReplaceScriptAction(source, settings, genHelper, changedFunctionProvider),
					rule -> new GenerateCommentAction(rule, changedFunctionProvider, DifferenceType.ROUTINE_COMMENT, new CommentFunctionClauseGenerator(functionSettings)),
					new OnlyCommentDifferencePredicate(isSource)
					));
			rules.register(new DropFunctionRule(functionSettings, isSource, changeScript, generatorProvider, settingDependentFormatting, rulePriorities));
		}
		
		
		private void initializeFacts(){
			// Every facts builder receives the same single difference wrapped in a one-element
			// list, and TABLE and FOREIGN_TABLE get parallel fact sets.
			registerFacts(new CreateModelFactsBuilder(isSource, Arrays.asList(difference), DatabaseObjectType.TABLE).build());
			registerFacts(new CreateModelFactsBuilder(isSource, Arrays.asList(difference), DatabaseObjectType.FOREIGN_TABLE).build());
			registerFacts(new DropAndRecreateModelFactsBuilder(
					isSource, Arrays.asList(difference), DatabaseObjectType.TABLE, ChangeType.DROP_AND_CREATE_TABLE, changeProvider).build());
			// Foreign tables use the ForeignTableChangeTypeProvider singleton instead of the
			// injected changeProvider, which the TABLE facts use.
			registerFacts(new DropAndRecreateModelFactsBuilder(
					isSource, 
					Arrays.asList(difference),
					DatabaseObjectType.FOREIGN_TABLE, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE, 
					ForeignTableChangeTypeProvider.getInstance()).build());
			// The alter facts carry a DropAndRecreateObjectDifferencesPredicate built with the
			// same ChangeType and provider as the matching drop-and-recreate facts above.
			registerFacts(new AlterModelFactsBuilder(isSource, Arrays.asList(difference), DatabaseObjectType.TABLE).addDropAndRecreatePredicate(
					new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_TABLE, changeProvider)).build());
			registerFacts(new AlterModelFactsBuilder(isSource, Arrays.asList(difference), DatabaseObjectType.FOREIGN_TABLE).addDropAndRecreatePredicate(
					new DropAndRecreateObjectDifferencesPredicate(
							isSource, 
							ChangeType.DROP_AND_CREATE_FOREIGN_TABLE, 
							ForeignTableChangeTypeProvider.getInstance())).build());
			
			
			registerFacts(new CreateFunctionFactsBuilder(isSource, Arrays.asList(difference)).build());
			registerFacts(new AlterFunctionFactsBuilder(isSource, Arrays.asList(difference)).build());
			registerFacts(new DropFunctionsFactsBuilder(isSource, Arrays.asList(difference)).build());
	
		}
		
		/**
		 * Merges each builder's facts into the shared Facts by name; if two builders produce the
		 * same name, the later put replaces the earlier fact.
		 */
		private void registerFacts(Facts newFacts){
			newFacts.forEach(e -> facts.put(e.getKey(), e.getValue()));
		}
		
		/**
		 * Facts are gathered before rules are registered, and the returned engine has already
		 * fired, so calling build is what produces the script.
		 */
		public FunctionAndTableChangeGeneratingEngine build(){
			initializeFacts();
			initializeRules();
			return new FunctionAndTableChangeGeneratingEngine(facts, rules, changeScript);
		}
		
	}
}

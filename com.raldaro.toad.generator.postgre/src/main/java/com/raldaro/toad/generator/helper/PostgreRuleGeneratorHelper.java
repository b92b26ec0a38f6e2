/*
 * Builds PostgreSQL script text for the single rule object held by the base helper. Create and
 * drop scripts each pass that object and a settings map to a singleton generator. Change scripts
 * go to a dedicated rule change generator instead of the shared change engine. That change path
 * reads only the first difference in the list, both for the difference it passes on and for the
 * compare settings behind the source and target generator settings.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.generator.change.postgres.PostgreChangeRuleGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateRuleGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropRuleGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreRuleGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreRule>{
	
	public PostgreRuleGeneratorHelper(IPostgreRule object) {
		super(object);
	}

	/**
	 * Returns a ScriptBuilder, where the drop path returns a StringBuilder; any
	 * ValueMissingException from the create generator reaches the caller unchanged.
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		return PostgreCreateRuleGenerator.getInstance().getScript(object, settings);
	}
	
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropRuleGenerator.getInstance().getDropScript(object, settings);
	}
	
	/**
	 * Overload for callers that have no current database name; it forwards null for that argument.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType,Map<GeneratorSettingsConstants, Object>> srcSettingsMap,Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap){
		return getChangeScript( differences,  container,  isSource,  srcSettingsMap,  tgtSettingsMap, null);
	}
	
	/**
	 * Only differences.get(0) is used, so an empty list throws IndexOutOfBoundsException and any
	 * later differences are ignored; container is never read. Source and target settings are each
	 * resolved through getGeneratorSettings, using the rule's model type and the first
	 * difference's compare settings. isSource and currentDBName are passed through as given.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType,Map<GeneratorSettingsConstants, Object>> srcSettingsMap,Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName){
		return PostgreChangeRuleGenerator.getInstance().getChangeScript(differences.get(0), object, isSource, getGeneratorSettings(object.getDbModelType(), srcSettingsMap, differences.get(0).getCompareSettings()), getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()), currentDBName);
	}
	
	/**
	 * Returns the factory's settings for the given compare settings with no rule-specific entries
	 * added or changed.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings){
		Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);	
		
		return setting;
	}

}

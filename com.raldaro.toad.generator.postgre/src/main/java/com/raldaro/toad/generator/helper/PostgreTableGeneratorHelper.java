/*
 * Builds PostgreSQL script text for one table held by the base helper. Create and drop scripts are
 * delegated to singleton generators together with a settings map. Change scripts are built by the
 * shared ChangeGeneratingEngine, which receives every difference but only the settings map on the
 * side picked by isSource. The helper can also build a generator settings map from compare
 * settings, taking the factory's result unmodified.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateTableGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropTableGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreTableGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreTable>{

	public PostgreTableGeneratorHelper(IPostgreTable object) {
		super(object);
	}

	/**
	 * The ScriptBuilder comes from the create generator; ValueMissingException propagates to the
	 * caller.
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		return PostgreCreateTableGenerator.getInstance().getScript(object, settings);
	}
	
	
	/**
	 * Returns whatever StringBuilder the drop generator yields for this table.
	 */
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropTableGenerator.getInstance().getDropScript(object, settings);
	}
	
	/**
	 * Forwards with currentDBName set to null for callers that have no database name to supply.
	 */
	public StringBuilder getChangeScript( List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType,Map<GeneratorSettingsConstants, Object>> srcSettingsMap,Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap){
		return getChangeScript(differences,  container,  isSource,  srcSettingsMap,  tgtSettingsMap, null);
	}
	
	/**
	 * The settings map is picked by isSource, so with isSource false only tgtSettingsMap matters.
	 * Compare settings come from the first difference, so an empty list throws
	 * IndexOutOfBoundsException before the engine is built. The container and database name are
	 * accepted but not passed into the engine. Each call constructs its own engine and priorities
	 * object.
	 */
	public StringBuilder getChangeScript( List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType,Map<GeneratorSettingsConstants, Object>> srcSettingsMap,Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName){
		return new ChangeGeneratingEngine.Builder(isSource ? srcSettingsMap : tgtSettingsMap, 
				isSource, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings(), 
				getLanguage(), ChangeTypeProvider.getInstance(), new PostgreRulePriorities()).build().getChangeScript();
	}
	
	/**
	 * Unlike the view helper, no entries are overridden: the factory map is returned as built for
	 * the compare settings.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings){
		Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);	
		
		return setting;
	}

}

/*
 * Builds PostgreSQL script text for one trigger held by the base helper. Create and drop scripts
 * delegate to singleton generators with the caller's settings. Change scripts come from the shared
 * ChangeGeneratingEngine, configured with PostgreSQL rule priorities and a single settings map
 * chosen by isSource. The first difference in the list provides the compare settings the engine
 * uses.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateTriggerGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropTriggerGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreTriggerGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreTrigger>{

	public PostgreTriggerGeneratorHelper(IPostgreTrigger object) {
		super(object);
	}

	/**
	 * Exceptions about missing values come from the create generator and are rethrown untouched.
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		return PostgreCreateTriggerGenerator.getInstance().getScript(object, settings);
	}
	
	
	/**
	 * Supplies null as the current database name and otherwise forwards every argument.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType,Map<GeneratorSettingsConstants, Object>> srcSettingsMap,Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap){
		return getChangeScript( differences,  container,  isSource,  srcSettingsMap,  tgtSettingsMap, null);
	}
	
	/**
	 * With isSource true the engine sees srcSettingsMap, otherwise tgtSettingsMap; the other map
	 * is ignored. differences.get(0) must exist for the compare settings, so the list may not be
	 * empty. container and currentDBName play no part in the engine call. A fresh engine is built
	 * per call.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType,Map<GeneratorSettingsConstants, Object>> srcSettingsMap,Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName){
		return new ChangeGeneratingEngine.Builder(isSource ? srcSettingsMap : tgtSettingsMap, 
				isSource, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings(), 
				getLanguage(), ChangeTypeProvider.getInstance(), new PostgreRulePriorities()).build().getChangeScript();
	}
	
	/**
	 * Drop text is taken directly from the trigger drop generator using the given settings.
	 */
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropTriggerGenerator.getInstance().getDropScript(object, settings);
	}
	
}

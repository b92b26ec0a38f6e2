/*
 * Generates create, drop and change scripts for one IPostgreIndex and supplies generator settings
 * tuned for indexes. Create and drop go to singleton generators with the wrapped object. Change
 * scripts come from a ChangeGeneratingEngine run over the differences, which the five-argument
 * overload reaches by passing a null database name. createGeneratorSettings starts from the
 * settings GeneratorSettingsFactory derives from the compare settings and then forces one flag
 * off.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateIndexGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropIndexGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreIndexGeneratorHelper extends
		AbstractPostgreGeneratorHelper<IPostgreIndex> {

	public PostgreIndexGeneratorHelper(IPostgreIndex object) {
		super(object);
	}

	@Override
	public ScriptBuilder getCreateScript(
			Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

		// Settings reach the generator exactly as passed, and a missing value surfaces to the
		// caller as ValueMissingException.
		return PostgreCreateIndexGenerator.getInstance().getScript(this.object,
				settings);
	}
	
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(
			CompareSettings compareSettings) {
		
		// The put below changes the map the factory returned, so that map has to accept put.
		Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);
		// Overrides any value the factory set: GENERATE_TYPE_IN_INDEX_OPTIONS is always FALSE in
		// the returned map, whatever the compare settings say.
		setting.put(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS, Boolean.FALSE);
		return setting;
	}

	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}
	
	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		
		// The differences list must not be empty, because compare settings are taken from its
		// first element alone. The engine receives srcSettingsMap when isSource is true and
		// tgtSettingsMap otherwise.
		ChangeGeneratingEngine engine = new ChangeGeneratingEngine.Builder(
				isSource ? srcSettingsMap : tgtSettingsMap,
				isSource, 
				differences,
				GeneratorProviderHelper.getInstance(),
				differences.get(0).getCompareSettings(),
				getLanguage(),
				ChangeTypeProvider.getInstance(),
				new PostgreRulePriorities()
			).build();
		
		return engine.getChangeScript();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropIndexGenerator.getInstance().getDropScript(this.object, settings);
	}
}

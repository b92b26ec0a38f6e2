/*
 * Creates, drops and diffs one IPostgreMaterializedView and builds generator settings adjusted for
 * it. Create and drop pass the wrapped object to singleton generators with the caller's settings.
 * Change scripts are built by a ChangeGeneratingEngine over the differences, and the five-argument
 * overload forwards to it with a null database name. createGeneratorSettings takes the factory
 * settings for the given compare settings and switches two flags off before returning them.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateMaterializedViewGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropMaterializedViewGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreMaterializedViewGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreMaterializedView> {

	public PostgreMaterializedViewGeneratorHelper(IPostgreMaterializedView object) {
		super(object);
	}

	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

		return PostgreCreateMaterializedViewGenerator.getInstance().getScript(this.object, settings);
	}

	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
		
		// The two puts below write into the map the factory returned, so that map must accept
		// modification.
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings(compareSettings);
		// GENERATE_VIEW_COLUMNS and GENERATE_PARENT_NAME both end up FALSE regardless of what the
		// factory derived, even if the compare settings enabled them.
		settings.put(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS, Boolean.FALSE);
		settings.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
		return settings;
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
		
		// An empty differences list fails at get(0), since only the first difference supplies
		// compare settings. isSource selects the one settings map handed to the engine: source
		// when true, target when false.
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
		
		// The drop generator receives the settings exactly as passed, so the overrides from
		// createGeneratorSettings apply only if the caller built the map with that method.
		return PostgreDropMaterializedViewGenerator.getInstance().getDropScript(this.object, settings);
	}
}

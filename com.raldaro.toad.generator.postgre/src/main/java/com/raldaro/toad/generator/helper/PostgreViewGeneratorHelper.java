/*
 * Builds PostgreSQL script text for one view held by the base helper. Create and drop scripts are
 * delegated to singleton generators with a settings map. Change scripts are built by the shared
 * ChangeGeneratingEngine from the difference list, the settings map on the side chosen by isSource
 * and the first difference's compare settings. createGeneratorSettings differs from the table and
 * type helpers because it forces two view-related flags off after the factory builds the map.
 */
package com.raldaro.toad.generator.helper;

import static com.raldaro.toad.generator.settings.GeneratorSettingsConstants.GENERATE_PARENT_NAME;
import static com.raldaro.toad.generator.settings.GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateViewGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropViewGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreViewGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreView>{

	public PostgreViewGeneratorHelper(IPostgreView object) {
		super(object);
	}

	/**
	 * ValueMissingException from the view create generator is propagated to the caller.
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		return PostgreCreateViewGenerator.getInstance().getScript(object, settings);
	}

	/**
	 * Starts from the factory's settings for the compare settings, then overwrites two keys. The
	 * map must accept put, or the call fails with the map's own exception.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
		Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings(compareSettings);
		// Overrides any factory value, so view column output is always off in settings built here,
		// whatever the compare settings say.
		settings.put(GENERATE_VIEW_COLUMNS, Boolean.FALSE);
		// Parent-name output is likewise forced off for every settings map this method returns.
		settings.put(GENERATE_PARENT_NAME, Boolean.FALSE);
		return settings;
	}

	/**
	 * Delegates with a null database name.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}

	/**
	 * isSource true passes srcSettingsMap to the engine, false passes tgtSettingsMap; the unchosen
	 * map is not read. These maps come from the caller, so the two overrides in
	 * createGeneratorSettings apply only if the caller built them with that method.
	 * differences.get(0) provides the compare settings and must exist. container and currentDBName
	 * are not handed to the engine.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		return new ChangeGeneratingEngine.Builder(isSource ? srcSettingsMap : tgtSettingsMap, isSource, differences,
			GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings(), getLanguage(),
			ChangeTypeProvider.getInstance(), new PostgreRulePriorities()).build().getChangeScript();
	}

	/**
	 * Drop text is whatever the view drop generator returns for this object and settings.
	 */
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropViewGenerator.getInstance().getDropScript(object, settings);
	}

}

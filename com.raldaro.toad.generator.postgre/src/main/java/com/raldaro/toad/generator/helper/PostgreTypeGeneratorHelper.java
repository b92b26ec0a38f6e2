/*
 * Builds PostgreSQL script text for one type object held by the base helper. Create and drop
 * requests go to singleton generators along with a settings map. Change requests build a
 * ChangeGeneratingEngine from the difference list, the settings map for the side named by
 * isSource, and the compare settings of the first difference, then return its script.
 * createGeneratorSettings turns compare settings into a generator settings map without adjusting
 * any entry.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateTypeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropTypeGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreTypeGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreType> {

	public PostgreTypeGeneratorHelper(IPostgreType object) {
		super(object);
	}

	/**
	 * Delegates to the type create generator; a ValueMissingException it raises is declared and
	 * passed on.
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		return PostgreCreateTypeGenerator.getInstance().getScript(object, settings);
	}

	/**
	 * The type drop generator produces the text from this object and the caller's settings.
	 */
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropTypeGenerator.getInstance().getDropScript(object, settings);
	}

	/**
	 * Shorter overload that fills in null for the current database name.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}

	/**
	 * Settings selection example: isSource false gives the engine tgtSettingsMap and leaves
	 * srcSettingsMap unused. Only the first difference's compare settings are read here, so an
	 * empty list fails with IndexOutOfBoundsException. The engine also receives the full
	 * difference list, the generator provider, the helper's language and the change type provider.
	 * container and currentDBName are not forwarded.
	 */
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		return new ChangeGeneratingEngine.Builder(isSource ? srcSettingsMap : tgtSettingsMap, isSource, differences,
			GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings(), getLanguage(),
			ChangeTypeProvider.getInstance(), new PostgreRulePriorities()).build().getChangeScript();
	}

	/**
	 * Returns the factory's map for these compare settings; nothing type-specific is added.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
		Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);

		return setting;
	}

}

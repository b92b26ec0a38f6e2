/*
 * Generates scripts for a MySQL index. Create and drop requests go to the index create and drop
 * generator singletons. Its generator settings come from the settings factory with
 * GENERATE_TYPE_IN_INDEX_OPTIONS forced to false. Both change-script overloads ignore their
 * arguments and return a new empty builder, so index differences get no change text from this
 * helper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateIndexGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropIndexGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MySqlIndexGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlIndex> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlIndexGeneratorHelper(IMySqlIndex object) {
		super(object);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		// A ValueMissingException thrown by the index create generator reaches the caller
		// unchanged.
		return MySqlCreateIndexGenerator.getInstance().getScript(object, settings);
	}

	/**
	 * Starts from the factory's settings for the given compare settings, then overrides one key.
	 * Whatever value the factory put under GENERATE_TYPE_IN_INDEX_OPTIONS is replaced, so callers
	 * always get Boolean.FALSE there.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
		Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);
		// leave the index type out of the generated index options
		setting.put(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS, Boolean.FALSE);
		return setting;
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		// Returns a fresh empty StringBuilder on every call, whatever differences, container or
		// settings maps are passed.
		return new StringBuilder();
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map, java.lang.String)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		// Like the five-argument overload, currentDBName makes no difference here and the result
		// is empty.
		return new StringBuilder();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// Drop text comes back as a StringBuilder from the index drop generator, built from the
		// wrapped index and the given settings.
		return MySqlDropIndexGenerator.getInstance().getDropScript(object, settings);
	}
	
}

/*
 * Generates scripts for a MySQL table constraint. Create and drop requests go to the constraint
 * create and drop generator singletons, each given the wrapped constraint and a settings map.
 * Generator settings come straight from the factory built on compare settings, with no
 * constraint-specific overrides. Both change-script overloads return a new empty builder whatever
 * differences are passed, so a changed constraint gets no alter text from this class.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateConstraintGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropConstraintGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MySqlConstraintGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlConstraint> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlConstraintGeneratorHelper(IMySqlConstraint object) {
		super(object);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		// The generator may throw ValueMissingException, and it passes through to the caller
		// unchanged.
		return MySqlCreateConstraintGenerator.getInstance().getScript(object, settings);
	}

	/**
	 * Returns the factory's map untouched, unlike the index helper, which overrides one key after
	 * making the same factory call.
	 */
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
		return GeneratorSettingsFactory.getSettings(compareSettings);
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		// Every argument is ignored and a fresh empty StringBuilder comes back on each call, so
		// appending the result to a larger script adds nothing.
		return new StringBuilder();
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map, java.lang.String)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		// This overload behaves like the five-argument one: currentDBName has no effect and the
		// result is always empty.
		return new StringBuilder();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// Drop text comes back as a StringBuilder, while the create path returns a ScriptBuilder.
		return MySqlDropConstraintGenerator.getInstance().getDropScript(object, settings);
	}

}

/*
 * Produces create, change and drop scripts for a MySQL stored function. Create and drop go to the
 * function create and drop generator singletons. Change goes to the shared routine change
 * generator. Change generation reads only the first difference: it takes that difference's source
 * or target model according to isSource, resolves generator settings for each side, and passes
 * currentDBName through. The shorter change overload delegates with a null database name.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.generator.change.mysql.MySqlChangeRoutineGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateFunctionGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropFunctionGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MySqlFunctionGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlFunction> {

	/**
	 * @param object object for generate creation, change or drop script.
	 */
	public MySqlFunctionGeneratorHelper(IMySqlFunction object) {
		// The function is only passed up here; every script method below reads it through the
		// inherited object field.
		super(object);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.create.mysql.helper.IMySqlGeneratorCreateHelper#getCreateScript(java.util.Map)
	 */
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException{
		// A ValueMissingException thrown by the function create generator reaches the caller
		// unchanged.
		return MySqlCreateFunctionGenerator.getInstance().getScript(object, settings);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		// Delegates with currentDBName null, so the shorter overload never takes its own path.
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getChangeScript(java.util.List, com.raldaro.toad.dbmodel.api.IContainer, boolean, java.util.Map, java.lang.String)
	 */
	@Override
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		// Only the first difference is used. An empty list throws IndexOutOfBoundsException, and
		// extra entries have no effect.
		IContainedObject srcModel = differences.get(0).getSourceModel();
		IContainedObject tgtModel = differences.get(0).getTargetModel();
		// The routine change generator receives the chosen model, the isSource flag and two
		// settings maps. Both maps are resolved through the inherited getGeneratorSettings, keyed
		// by the wrapped function's model type and using the first difference's compare settings.
		return MySqlChangeRoutineGenerator.getInstance().getChangeScript(differences.get(0), (isSource ? srcModel : tgtModel), isSource, 
				getGeneratorSettings(object.getDbModelType(), srcSettingsMap, differences.get(0).getCompareSettings()),
				getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()),
				currentDBName);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.generator.helper.IInternalGeneratorHelper#getDropScript(java.util.Map)
	 */
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// Drop text comes from the function drop generator as a StringBuilder built from the
		// wrapped function and the given settings.
		return MySqlDropFunctionGenerator.getInstance().getDropScript(object, settings);
	}

}

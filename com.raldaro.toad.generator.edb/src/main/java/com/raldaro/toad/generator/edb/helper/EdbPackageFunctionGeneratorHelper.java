/*
 * Adapts an EDB package function to the generator-helper interface. Only create produces text,
 * through the EDB package function create generator. Both change overloads and drop return new
 * empty builders, so a package function adds nothing to change or drop output by itself.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageFunction;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreatePackageFunctionGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class EdbPackageFunctionGeneratorHelper extends AbstractEdbGeneratorHelper<IEdbPackageFunction>
{

	public EdbPackageFunctionGeneratorHelper(IEdbPackageFunction object)
	{
		super(object);
	}

	
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		// Delegates to the package function create generator; a ValueMissingException from it
		// propagates to the caller.
		return EdbCreatePackageFunctionGenerator.getInstance().getScript(object, settings);
	}
	
	@Override
	public StringBuilder getChangeScript(
		List<IModelDifference> differences,
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap)
	{
		// Returns a new empty builder whatever the differences or settings are, so no change text
		// is emitted here.
		return new StringBuilder();
	}
	
	@Override
	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
				IContainer container,
				boolean src,
				Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
				Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, 
				String currentDBName)
	{
		// Same empty result as the other change overload; the database name is not read.
		return new StringBuilder();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings)
	{
		// Drop also yields an empty builder, and the settings are not read.
		return new StringBuilder();
	}

}

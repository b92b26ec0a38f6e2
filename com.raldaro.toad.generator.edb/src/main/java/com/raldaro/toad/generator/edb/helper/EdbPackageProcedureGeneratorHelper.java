/*
 * Adapts an EDB package procedure to the generator-helper interface. Only create yields text, via
 * the EDB package procedure create generator. Both change overloads and drop return new empty
 * builders, so a package procedure contributes no change or drop text of its own.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageProcedure;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreatePackageProcedureGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class EdbPackageProcedureGeneratorHelper extends AbstractEdbGeneratorHelper<IEdbPackageProcedure>
{

	public EdbPackageProcedureGeneratorHelper(IEdbPackageProcedure object)
	{
		super(object);
	}
	
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		// Delegates to the package procedure create generator; a ValueMissingException from it
		// reaches the caller.
		return EdbCreatePackageProcedureGenerator.getInstance().getScript(object, settings);
	}
	
	@Override
	public StringBuilder getChangeScript(
		List<IModelDifference> differences,
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap)
	{
		// Returns a new empty builder regardless of the differences or settings, so no change text
		// is produced.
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
		// Same empty result as the five-argument overload; the database name is ignored.
		return new StringBuilder();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings)
	{
		// Drop returns an empty builder as well, without reading the settings.
		return new StringBuilder();
	}

}

/*
 * Generates create, change and drop scripts for an EDB package body by delegating to three pieces:
 * the EDB package body create generator, an EDB change engine built from the differences, and the
 * EDB package body drop generator. The five-argument change overload forwards to the six-argument
 * one.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.EdbChangeGeneratingEngineBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreatePackageBodyGenerator;
import com.raldaro.toad.generator.edb.drop.EdbDropPackageBodyGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class EdbPackageBodyGeneratorHelper extends AbstractEdbGeneratorHelper<IEdbPackageBody>
{

	public EdbPackageBodyGeneratorHelper(IEdbPackageBody object)
	{
		super(object);
	}

	
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		// Passes the wrapped package body and the settings straight to the create generator; any
		// ValueMissingException it raises reaches the caller.
		return EdbCreatePackageBodyGenerator.getInstance().getScript(object, settings);
	}
	
	@Override
	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap )
	{
		 // Forwards with a null database name, which the six-argument overload does not read.
		 return getChangeScript( differences,
			 container,
			 src,
			 srcSettingsMap,
			 tgtSettingsMap,
			 null);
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
		// Builds the change engine without a container-level scope, so currentDBName is unused
		// here. Settings are chosen by src, and compare settings come from the first difference,
		// so the list must not be empty.
		return new EdbChangeGeneratingEngineBuilder(src? srcSettingsMap : tgtSettingsMap,
				src, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings()).build().getChangeScript();
	}
	
	

	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings)
	{
		// The cast requires the package body to be an IContainedObject; if it is not one,
		// ClassCastException is thrown.
		return EdbDropPackageBodyGenerator.getInstance().getDropScript((IContainedObject) object, settings);
	}

}

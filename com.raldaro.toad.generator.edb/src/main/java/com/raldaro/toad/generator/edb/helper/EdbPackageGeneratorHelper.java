/*
 * Generates create, change and drop scripts for an EDB package by delegating to three pieces: the
 * EDB package create generator, an EDB change engine built from the differences, and the EDB
 * package drop generator. The five-argument change overload forwards to the six-argument one with
 * no database name.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.EdbChangeGeneratingEngineBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreatePackageGenerator;
import com.raldaro.toad.generator.edb.drop.EdbDropPackageGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class EdbPackageGeneratorHelper extends AbstractEdbGeneratorHelper<IEdbPackage>
{

	public EdbPackageGeneratorHelper(IEdbPackage object)
	{
		super(object);
	}

	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		// Passes the wrapped package and the settings directly to the create generator; a
		// ValueMissingException propagates.
		return EdbCreatePackageGenerator.getInstance().getScript(object, settings);
	}
	
	@Override
	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap )
	{		
		// Forwards with a null database name, which the six-argument overload ignores.
		return getChangeScript(differences, container, src, srcSettingsMap, tgtSettingsMap, null);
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
		// Builds the change engine with no container-level scope, so currentDBName is unused.
		// Settings are chosen by src, and compare settings come from the first difference, so an
		// empty differences list fails at get(0).
		return new EdbChangeGeneratingEngineBuilder(src? srcSettingsMap : tgtSettingsMap,
				src, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings()).build().getChangeScript();
	}
	
	

	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings)
	{
		// The cast requires the package to be an IContainedObject; otherwise ClassCastException is
		// thrown.
		return EdbDropPackageGenerator.getInstance().getDropScript((IContainedObject) object, settings);
	}

}

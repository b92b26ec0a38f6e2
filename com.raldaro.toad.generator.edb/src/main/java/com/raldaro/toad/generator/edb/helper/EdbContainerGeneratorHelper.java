/*
 * Generates scripts for an EDB schema container. A create call either delegates to the Postgre
 * schema generator or, when full-container output is requested, builds every contained object's
 * create script, orders the objects with the EDB dependency sorter and joins them under an
 * optional search_path line. Drop delegates to the Postgre schema drop generator. Change scripts
 * come from an EDB change engine scoped to the container level. The caller's create settings are
 * passed unchanged to each contained object's generator.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateSchemaGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropSchemaGenerator;
import com.raldaro.toad.generator.edb.change.ruleengine.EdbChangeGeneratingEngineBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EdbContainerGeneratorHelper extends AbstractEdbGeneratorHelper<IEdbContainer>
{

	public EdbContainerGeneratorHelper(IEdbContainer object)
	{
		super(object);
	}

	@Override
	public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings)
	{
		// Returns a fresh empty map on every call, so the compare settings are ignored and no
		// generator setting is derived for containers.
		return new HashMap<GeneratorSettingsConstants, Object>();
	}

	@Override
	public StringBuilder getChangeScript(
			List<IModelDifference> differences, 
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap) 
	{
		// The four-argument change overload is rejected for containers; only the overloads that
		// take separate source and target settings produce change scripts.
		throw new UnsupportedOperationException("This operation is not supported for container");
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings)
	{
		// Delegates to the shared Postgre schema drop generator with this container and the
		// caller's settings.
		return PostgreDropSchemaGenerator.getInstance().getDropScript(object, settings);
	}
	
	

	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		ScriptBuilder createScript = new PostgreScriptBuilder();
		// Only a Boolean TRUE value enables the full script; a missing key, null or FALSE falls
		// through to the plain schema create.
		Object fullContainerScriptSettingValue = settings.get(GeneratorSettingsConstants.GENERATE_FULL_CONTAINER_SCRIPT);
		if (Boolean.TRUE.equals(fullContainerScriptSettingValue))
		{
			createScript.append(getDbosScript(settings));
			return createScript;
		}
		else
		{
			// If the container is not an IPostgreContainer, this cast throws ClassCastException.
			return PostgreCreateSchemaGenerator.getInstance().getScript((IPostgreContainer)object, settings);
		}
	}
	
	/**
	 * Collects the create script text of each object in the container's comparable collections,
	 * keyed by object, then sorts the keys by dependency and renders them in that order.
	 */
	private ScriptBuilder getDbosScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		Map<IContainedObject, String> dbos = new HashMap<IContainedObject, String>();
		for (DbModelCollection<? extends IObject> collection : object.getComparableModelCollections())
		{
			for (IContainedObject dbo : collection.values())
			{
				// A ValueMissingException raised by any object's create script propagates and
				// aborts the whole container script.
				dbos.put(dbo, GeneratorProviderHelper.getInstance().getGenerator(dbo).getCreateScript(settings).getScript());
			}
		}
		// The sort uses fresh default Postgre compare settings and an empty extra map, not the
		// caller's generator settings.
		Set<IContainedObject> sortedDbos = EdbDependencySorter.getInstance().getSortedDbos(
				dbos, new PostgreCompareSettings().getDefaultSettings(), new HashMap<>());
		// The use clause is added only when GENERATE_USE_CLAUSE holds Boolean TRUE.
		return getDbosScript(sortedDbos, dbos, Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_USE_CLAUSE)));
	}
	
	/**
	 * Joins the pre-rendered scripts into one, writing each object's text followed by a newline.
	 */
	private ScriptBuilder getDbosScript(Set<IContainedObject> sortedDbos, Map<IContainedObject, String> dbos, boolean generateUse)
	{
		StringBuilder scripts = new StringBuilder();
		if (generateUse)
		{
			// Inserting at index 0 of the still-empty builder amounts to appending. The line names
			// this container and is followed by a blank line, so it precedes every object script.
			scripts.insert(0, new StringBuilder("SET search_path TO ").append(PgTextHelper.getInstance().makeScriptName(object.getName())).append(";").toString());
			scripts.append(Str.NEW_LINE);
			scripts.append(Str.NEW_LINE);
		}
		// Iteration follows the order of the returned set, which is how the dependency ordering
		// reaches the output.
		for (IObject model : sortedDbos)
		{
			scripts.append(dbos.get(model));
			scripts.append(Str.NEW_LINE);
		}
		// The joined text is wrapped in a new Postgre script builder, which getCreateScript then
		// appends to its own builder.
		return new PostgreScriptBuilder(scripts.toString());
	}
	
	@Override
	public StringBuilder getChangeScript(
			List<IModelDifference> differences, 
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings )
	{
		// Picks the source or target settings map by the src flag and takes compare settings from
		// the first difference, so an empty differences list fails at get(0). The engine is scoped
		// to this container with an empty database name.
		return new EdbChangeGeneratingEngineBuilder(src? srcSettings : tgtSettings,
													src, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings())
				.containerLevel(container, "").build().getChangeScript();
	}
	
	@Override
		public StringBuilder getChangeScript(
				List<IModelDifference> differences,
				IContainer container,
				boolean src,
				Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
				Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings,
				String currentDBName ) {
			// Same as the five-argument overload, except that the caller's current database name
			// is passed to the container-level scope.
			return new EdbChangeGeneratingEngineBuilder(src? srcSettings : tgtSettings,
					src, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings())
				.containerLevel(container,currentDBName).build().getChangeScript();
	}	

}

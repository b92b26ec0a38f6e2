/*
 * Turns one IPostgreFunction into create, drop and change scripts. Create uses
 * PostgreCreateFunctionGenerator and drop uses PostgreDropFunctionGenerator, each a singleton that
 * receives the wrapped object and the caller's settings. Change scripts come from a
 * ChangeGeneratingEngine that works on the list of differences, their compare settings and a
 * PostgreRulePriorities instance. The five-argument overload reaches it by forwarding with a null
 * database name.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateFunctionGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropFunctionGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreFunctionGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreFunction> {
	
	public PostgreFunctionGeneratorHelper(IPostgreFunction object) {
		super(object);
	}
	
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// A ValueMissingException from the create generator propagates to the caller unchanged.
		return PostgreCreateFunctionGenerator.getInstance().getScript(this.object, settings);
	}
	
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}
	
	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap,
			String currentDBName) {
		
		// Requires a non-empty differences list, since getCompareSettings is read from element 0
		// only and get(0) on an empty list throws. isSource picks the single settings map the
		// engine receives: true gives srcSettingsMap, false gives tgtSettingsMap.
		ChangeGeneratingEngine engine = new ChangeGeneratingEngine.Builder(
				isSource ? srcSettingsMap : tgtSettingsMap,
				isSource, 
				differences,
				GeneratorProviderHelper.getInstance(),
				differences.get(0).getCompareSettings(),
				getLanguage(),
				ChangeTypeProvider.getInstance(),
				new PostgreRulePriorities()
			).build();
		
		// A new engine is built on every call, so no engine state carries over between
		// change-script requests.
		return engine.getChangeScript();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropFunctionGenerator.getInstance().getDropScript(this.object, settings);
	}
	
}

/*
 * Generates create, drop and change scripts for one IPostgreProcedure. Create hands the wrapped
 * object to PostgreCreateProcedureGenerator from the postgre11 package and drop hands it to
 * PostgreDropProcedureGenerator; both are singletons given the caller's settings. Change scripts
 * are built by a ChangeGeneratingEngine from the list of differences with PostgreRulePriorities.
 * The five-argument overload reaches that path by passing a null database name.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre11.PostgreCreateProcedureGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropProcedureGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreProcedureGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreProcedure> {
	
	public PostgreProcedureGeneratorHelper(IPostgreProcedure object) {
		super(object);
	}
	
	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// ValueMissingException from the generator is not caught here and reaches the caller.
		return PostgreCreateProcedureGenerator.getInstance().getScript(this.object, settings);
	}
	
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}
	
	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		
		// At least one difference is required, because compare settings are read from the first
		// element only. With isSource true the engine gets srcSettingsMap, and with false it gets
		// tgtSettingsMap; the other map is left out.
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
		
		return engine.getChangeScript();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		// The returned StringBuilder comes directly from the drop generator, with the settings
		// passed through unchanged.
		return PostgreDropProcedureGenerator.getInstance().getDropScript(this.object, settings);
	}
	
}

/*
 * Builds create, change and drop scripts for one IPostgreDomain. Create and drop pass the wrapped
 * object to singleton generators. Change scripts are produced by a ChangeGeneratingEngine built
 * from the list of model differences, not from the wrapped domain. The five-argument change
 * overload forwards to the six-argument one with a null database name, so both paths end in the
 * same engine.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateDomainGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropDomainGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreDomainGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreDomain> {

	public PostgreDomainGeneratorHelper(IPostgreDomain object) {
		super(object);
	}

	@Override
	public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		return PostgreCreateDomainGenerator.getInstance().getScript(this.object, settings);
	}

	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		
		return getChangeScript(differences, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}
	
	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		
		// The differences list must not be empty, because the compare settings are read from its
		// first element only, and an empty list makes get(0) throw IndexOutOfBoundsException. Only
		// one settings map reaches the engine: with isSource true the source map is passed and the
		// target map is ignored, and with false it is the other way round.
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
		
		// The returned StringBuilder is whatever the engine assembles from the differences.
		return engine.getChangeScript();
	}
	
	@Override
	public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
		return PostgreDropDomainGenerator.getInstance().getDropScript(this.object, settings);
	}
}

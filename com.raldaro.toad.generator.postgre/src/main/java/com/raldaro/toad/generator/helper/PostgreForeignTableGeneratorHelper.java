/*
 * Produces create, drop and change scripts for one IPostgreForeignTable and builds the generator
 * settings used for it. Create and drop hand the wrapped object to singleton generators together
 * with the caller's settings. The five-argument change overload passes a null database name to the
 * six-argument one, which runs a ChangeGeneratingEngine over the supplied differences.
 * createGeneratorSettings passes compare settings straight through GeneratorSettingsFactory and
 * adds no overrides of its own.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateForeignTableGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropForeignTableGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreForeignTableGeneratorHelper extends
    AbstractPostgreGeneratorHelper<IPostgreForeignTable> {

  public PostgreForeignTableGeneratorHelper(IPostgreForeignTable object) {
    super(object);
  }

  @Override
  public ScriptBuilder getCreateScript(
      Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
    // A ValueMissingException thrown while generating propagates unchanged to the caller.
    return PostgreCreateForeignTableGenerator.getInstance().getScript(this.object,
        settings);
  }

  @Override
  public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
    return PostgreDropForeignTableGenerator.getInstance().getDropScript(this.object,
        settings);
  }

  public StringBuilder getChangeScript(List<IModelDifference> differences,
      IContainer container,
      boolean isSource,
      Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
      Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {

    return getChangeScript(differences, container, isSource, srcSettingsMap,
        tgtSettingsMap, null);
    
  }
  
	public StringBuilder getChangeScript(
			List<IModelDifference> differences,
			IContainer container,
			boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
		
		// The differences list must hold at least one element, since compare settings come from
		// the first entry alone. The engine also receives only the settings map picked by
		// isSource; for example, isSource false sends tgtSettingsMap and discards srcSettingsMap.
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

  public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(
      CompareSettings compareSettings) {
    // Returns the factory's map unchanged, so every setting for a foreign table follows directly
    // from the compare settings.
    return GeneratorSettingsFactory.getSettings(
        compareSettings);
  }
}

/*
 * Produces MySQL table scripts for the wrapped table model through singleton generators for
 * create, drop and change. The change path reads the first model difference, passes its source or
 * target side according to the source flag, and builds a settings map for each side from the
 * table's db model type. createGeneratorSettings extends the factory defaults with an
 * auto-increment switch taken from MySQL compare settings.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTableGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateTableGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropTableGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MySqlTableGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlTable>
{

    public MySqlTableGeneratorHelper(IMySqlTable object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        return MySqlCreateTableGenerator.getInstance().getScript(super.object, generatorSettings);
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        return MySqlDropTableGenerator.getInstance().getDropScript(super.object, generatorSettings);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings)
    {
        // Casting null to String selects the six-argument overload, so the change generator
        // receives a null database name.
        return getChangeScript(modelDiffs, container, source, sourceSettings, targetSettings, (String) null);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings, String currDbName)
    {
        // Only the first entry of modelDiffs is used, and an empty list makes List.get throw
        // IndexOutOfBoundsException.
        final IContainedObject sourceModel = modelDiffs.get(0).getSourceModel();
        final IContainedObject targetModel = modelDiffs.get(0).getTargetModel();
        
        // With source false the target model of the first difference is passed; source and target
        // settings are built in both cases, each paired with that difference's compare settings.
        return MySqlChangeTableGenerator.getInstance().getChangeScript(modelDiffs.get(0), source ? sourceModel : targetModel, source,
        		getGeneratorSettings(super.object.getDbModelType(), sourceSettings, modelDiffs.get(0).getCompareSettings()),  
        		getGeneratorSettings(super.object.getDbModelType(), targetSettings, modelDiffs.get(0).getCompareSettings()), currDbName);
    }
    
    /**
     * Starts from the factory's settings for these compare settings; compareSettings must be a
     * MySqlCompareSettings, or the cast on the next line throws ClassCastException.
     */
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings)
    {
    	Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);
    	// The stored value is the inverse of the ignore option, so getIgnoreAutoIncrementValue
    	// true stores false and false stores true; the put requires the factory's map to accept
    	// additions.
    	setting.put(GeneratorSettingsConstants.GENERATE_AUTO_INCREMENT_VALUE, !((MySqlCompareSettings)compareSettings).getIgnoreAutoIncrementValue());
    	return setting;
    }     
}

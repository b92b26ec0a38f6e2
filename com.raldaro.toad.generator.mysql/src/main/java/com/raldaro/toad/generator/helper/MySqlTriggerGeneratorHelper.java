/*
 * Produces MySQL trigger scripts for the wrapped trigger model by delegating to singleton
 * generators: MySqlCreateTriggerGenerator for create, MySqlDropTriggerGenerator for drop and
 * MySqlChangeTriggerGenerator for change. The change path reads the first model difference,
 * chooses its source or target side by the source flag, and builds a settings map for each side
 * before delegating. The five-argument change overload only forwards to the six-argument one.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.generator.change.mysql.MySqlChangeTriggerGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateTriggerGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropTriggerGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MySqlTriggerGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlTrigger>
{

    public MySqlTriggerGeneratorHelper(IMySqlTrigger object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // A ValueMissingException raised by the create generator reaches the caller unchanged.
        return MySqlCreateTriggerGenerator.getInstance().getScript(super.object, generatorSettings);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings)
    {
        // Casting null to String selects the six-argument overload, so the database name reaching
        // the change generator is null.
        return getChangeScript(modelDiffs, container, source, sourceSettings, targetSettings, (String) null);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings, String currentDatabaseName)
    {
        // Only the first entry of modelDiffs is read, and an empty list makes List.get throw
        // IndexOutOfBoundsException before any generator runs.
        final IContainedObject sourceModel = modelDiffs.get(0).getSourceModel();
        final IContainedObject targetModel = modelDiffs.get(0).getTargetModel();
        
        // With source true the source model is passed, otherwise the target model; both settings
        // maps are built either way, each from the trigger's db model type, that side's settings
        // and the first difference's compare settings.
        return MySqlChangeTriggerGenerator.getInstance().getChangeScript(modelDiffs.get(0), source ? sourceModel : targetModel, source,
         getGeneratorSettings(super.object.getDbModelType(), sourceSettings, modelDiffs.get(0).getCompareSettings()),  
         getGeneratorSettings(super.object.getDbModelType(), targetSettings, modelDiffs.get(0).getCompareSettings()), currentDatabaseName);
    }
    
    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        return MySqlDropTriggerGenerator.getInstance().getDropScript(super.object, generatorSettings);
    }
}

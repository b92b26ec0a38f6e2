/*
 * Produces MySQL view scripts for the wrapped view model through singleton generators for create,
 * drop and change. The change path reads the first model difference, passes its source or target
 * side according to the source flag, and builds a settings map for each side from the view's db
 * model type. createGeneratorSettings starts from the factory defaults and always turns
 * GENERATE_VIEW_COLUMNS off.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.generator.change.mysql.MySqlChangeViewGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.helper.AbstractMySqlGeneratorHelper;
import com.raldaro.toad.generator.create.mysql55.MySqlCreateViewGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropViewGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MySqlViewGeneratorHelper extends AbstractMySqlGeneratorHelper<IMySqlView>
{

    public MySqlViewGeneratorHelper(IMySqlView object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // A ValueMissingException raised by the create generator reaches the caller unchanged.
        return MySqlCreateViewGenerator.getInstance().getScript(super.object, generatorSettings);
    }
    
    /**
     * Builds settings from the factory for the given compare settings, then overrides
     * GENERATE_VIEW_COLUMNS; unlike the table helper, it needs no cast and accepts any
     * CompareSettings.
     */
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings)
    {
    	Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(compareSettings);
    	// Boolean.FALSE replaces whatever value the factory put under this key, and the put
    	// requires the factory's map to accept changes.
    	setting.put(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS, Boolean.FALSE);
    	return setting;
    }    

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings)
    {
    	// The untyped null becomes the database name of the six-argument overload, so the change
    	// generator receives null.
    	return getChangeScript(modelDiffs, container, source, sourceSettings, targetSettings, null);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> modelDiffs, IContainer container, boolean source, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings, 
    			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings, String currDbName)
    {
        // Only the first entry of modelDiffs is read, and an empty list makes List.get throw
        // IndexOutOfBoundsException.
        final IContainedObject sourceModel = modelDiffs.get(0).getSourceModel();
        final IContainedObject targetModel = modelDiffs.get(0).getTargetModel();
        // With source false the first difference's target model is passed; source and target
        // settings are built in both cases, each from the view's db model type and that
        // difference's compare settings.
        return MySqlChangeViewGenerator.getInstance().getChangeScript(modelDiffs.get(0), source ? sourceModel : targetModel, source,
        		getGeneratorSettings(super.object.getDbModelType(), sourceSettings, modelDiffs.get(0).getCompareSettings()),  
        		getGeneratorSettings(super.object.getDbModelType(), targetSettings, modelDiffs.get(0).getCompareSettings()),
        		currDbName);
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        return MySqlDropViewGenerator.getInstance().getDropScript(super.object, generatorSettings);
    }
}

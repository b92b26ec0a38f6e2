/*
 * Produces create, change and drop scripts for a view and fixes one view-specific generator
 * setting. Each script comes from a singleton MariaDB generator given the view wrapped by this
 * helper. The change path reads only the first model difference and resolves source and target
 * settings from the per-type maps with its compare settings. createGeneratorSettings takes the
 * factory settings for the compare settings and then turns column generation off.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.generator.change.maria.MariaChangeViewGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateViewGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropViewGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MariaViewGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlView>
{
    public MariaViewGeneratorHelper(IMySqlView object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {
        // A ValueMissingException from the view create generator is not caught here and reaches
        // the caller unchanged.
        return MariaCreateViewGenerator.getInstance().getScript(object, generatorSetting);
    }

    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings)
    {
        Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings(compareSettings);
        // This replaces any GENERATE_VIEW_COLUMNS value the factory set, so the result is false
        // whatever the compare settings say.
        settings.put(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS, false);
        return settings;
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean ddl,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> SrcSettingsMap,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap)
    {
        // Forwards to the six-argument form with a null current database name.
        return getChangeScript(differences, container, ddl, SrcSettingsMap, tgtSettingsMap, null);
    }
    
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean ddl, 
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> SrcSettingsMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName)
    {
        // Only differences.get(0) is read, so the list must not be empty. The helper's own view is
        // passed whatever the ddl flag is, and both settings lookups are keyed by this view's
        // model type.
        return MariaChangeViewGenerator.getInstance().getChangeScript(differences.get(0), object,
            ddl, getGeneratorSettings(object.getDbModelType(), SrcSettingsMap, differences.get(0).getCompareSettings()),
            getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()), currentDBName);
    }

    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSetting)
    {
        // The GENERATE_PARENT_NAME entry is cast to Boolean and passed on as the drop generator's
        // parent-name flag.
        return MariaDropViewGenerator.getInstance().getDropScript((IContainedObject) object,
                (Boolean) generatorSetting.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
    }
}

/*
 * Produces create, change and drop scripts for a trigger, each by delegating to a singleton
 * MariaDB generator with the trigger wrapped by this helper. The change path reads only the first
 * model difference and derives the source and target settings from the per-type maps with that
 * difference's compare settings. The drop path reads the parent-name flag from the settings it is
 * given.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.generator.change.maria.MariaChangeTriggerGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateTriggerGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropTriggerGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MariaTriggerGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlTrigger>
{
    public MariaTriggerGeneratorHelper(IMySqlTrigger object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {
        // A ValueMissingException from the trigger create generator is not caught here and reaches
        // the caller unchanged.
        return MariaCreateTriggerGenerator.getInstance().getScript(object, generatorSetting);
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
        // Only differences.get(0) is used, so an empty list throws IndexOutOfBoundsException. The
        // helper's own trigger is passed whatever the ddl flag is, and both settings lookups use
        // this trigger's model type.
        return MariaChangeTriggerGenerator.getInstance().getChangeScript(differences.get(0), object,
            ddl, getGeneratorSettings(object.getDbModelType(), SrcSettingsMap, differences.get(0).getCompareSettings()),
            getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()), currentDBName);
    }

    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSetting)
    {
        // GENERATE_PARENT_NAME is cast to Boolean and passed on as the drop generator's
        // parent-name flag.
        return MariaDropTriggerGenerator.getInstance().getDropScript((IContainedObject) object,
                (Boolean) generatorSetting.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
    }
}

/*
 * Produces create, change and drop scripts for a MariaDB table and adds a table-specific generator
 * setting. Each script comes from a singleton generator for that kind of script. The change path
 * takes the first model difference, picks its source or target table by the ddl flag, and builds
 * source and target settings from the per-type maps using that difference's compare settings.
 * createGeneratorSettings starts from the factory settings for the given compare settings and then
 * adds the auto-increment flag.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.generator.change.maria.MariaChangeTableGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateTableGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropTableGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MariaTableGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlTable>
{
    public MariaTableGeneratorHelper(IMySqlTable object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {
        // A ValueMissingException from the table create generator is not caught here and reaches
        // the caller unchanged.
        return MariaCreateTableGenerator.getInstance().getScript(object, generatorSetting);
    }

    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSetting)
    {
        // The GENERATE_PARENT_NAME value is cast to Boolean and passed on as the drop generator's
        // parent-name flag.
        return MariaDropTableGenerator.getInstance().getDropScript((IContainedObject) object,
                (Boolean) generatorSetting.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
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
        // differences must hold at least one entry; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        IContainedObject srcModel = differences.get(0).getSourceModel();
        IContainedObject tgtModel = differences.get(0).getTargetModel();
        // With ddl true the generator gets the difference's source table, otherwise its target
        // table, rather than the table wrapped by this helper; both settings maps are resolved
        // with the first difference's compare settings.
        return MariaChangeTableGenerator.getInstance().getChangeScript(differences.get(0), ddl ? srcModel : tgtModel,
                ddl, getGeneratorSettings(object.getDbModelType(), SrcSettingsMap, differences.get(0).getCompareSettings()),
                getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()), currentDBName);
    }
    
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings)
    {
        Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings(compareSettings);
        // The cast needs MySqlCompareSettings or it throws ClassCastException. The flag is the
        // negation of the ignore option: ignoreAutoIncrementValue true gives
        // GENERATE_AUTO_INCREMENT_VALUE false, and false gives true.
        settings.put(GeneratorSettingsConstants.GENERATE_AUTO_INCREMENT_VALUE, !((MySqlCompareSettings)compareSettings).getIgnoreAutoIncrementValue());
        return settings;
    }
}

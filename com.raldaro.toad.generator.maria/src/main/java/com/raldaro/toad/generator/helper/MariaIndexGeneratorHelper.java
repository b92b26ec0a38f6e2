/*
 * Generates create and drop scripts for an index and supplies index-specific generator settings,
 * but produces no change script, since both getChangeScript overloads end in an empty builder.
 * createGeneratorSettings starts from GeneratorSettingsFactory's map and sets
 * GENERATE_TYPE_IN_INDEX_OPTIONS to FALSE. Create and drop go to MariaCreateIndexGenerator and
 * MariaDropIndexGenerator respectively; drop receives only the GENERATE_PARENT_NAME flag.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateIndexGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropIndexGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MariaIndexGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlIndex>
{

    public MariaIndexGeneratorHelper(final IMySqlIndex object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(final Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // The generator receives the settings as given; a ValueMissingException from it propagates
        // to the caller.
        return MariaCreateIndexGenerator.getInstance().getScript(object, generatorSettings);
    }

    @Override
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(final CompareSettings settings)
    {
        final Map<GeneratorSettingsConstants, Object> setting = GeneratorSettingsFactory.getSettings(settings);
        // Overwrites any value the factory stored under this key. put requires the factory's map
        // to be mutable and would throw UnsupportedOperationException otherwise.
        setting.put(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS, Boolean.FALSE);

        return setting;
    }

    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap)
    {
        // Forwards with a null currentDBName to the overload below, whose result is empty
        // regardless of the arguments.
        return getChangeScript(differences, container, isSource, sourceSettingsMap, targetSettingsMap, null);
    }

    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap, final String currentDBName)
    {
        // A fresh empty builder is returned and every argument is ignored, so a changed index adds
        // no text through this helper.
        return new StringBuilder();
    }

    @Override
    public StringBuilder getDropScript(final Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        // Only the parent-name flag reaches the drop generator. A non-Boolean value fails the cast
        // with ClassCastException, and an absent key passes null.
        return MariaDropIndexGenerator.getInstance().getDropScript(object,
            (Boolean) generatorSettings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
    }

}

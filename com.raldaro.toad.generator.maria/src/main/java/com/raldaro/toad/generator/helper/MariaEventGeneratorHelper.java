/*
 * Generates create, change and drop scripts for an event by routing each one to a singleton
 * generator: MariaCreateEventGenerator, MariaChangeEventGenerator or MariaDropEventGenerator. The
 * shorter getChangeScript overload forwards to the longer one with a null currentDBName. The
 * longer overload builds separate source and target generator settings from the first difference's
 * compare settings before delegating. Drop scripts take only the GENERATE_PARENT_NAME flag, not
 * the whole map.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.generator.change.maria.MariaChangeEventGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateEventGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropEventGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MariaEventGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlEvent>
{

    public MariaEventGeneratorHelper(final IMySqlEvent object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(final Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        return MariaCreateEventGenerator.getInstance().getScript(object, generatorSettings);
    }

    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap)
    {
        // Forwards with currentDBName null; the container argument is carried along, but the
        // longer overload never reads it.
        return getChangeScript(differences, container, isSource, sourceSettingsMap, targetSettingsMap, null);
    }

    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap, final String currentDBName)
    {
        // Only differences.get(0) is used: its compare settings build both settings maps, and it
        // is the only difference handed on. An empty list throws IndexOutOfBoundsException, and
        // any later entries are ignored.
        return MariaChangeEventGenerator.getInstance().getChangeScript(differences.get(0), object, isSource,
            getGeneratorSettings(object.getDbModelType(), sourceSettingsMap, differences.get(0).getCompareSettings()),
            getGeneratorSettings(object.getDbModelType(), targetSettingsMap, differences.get(0).getCompareSettings()),
            currentDBName);
    }

    @Override
    public StringBuilder getDropScript(final Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        // GENERATE_PARENT_NAME is cast to Boolean, so a non-Boolean value throws
        // ClassCastException, and a missing key passes null to the drop generator.
        return MariaDropEventGenerator.getInstance().getDropScript(object,
            (Boolean) generatorSettings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
    }

}

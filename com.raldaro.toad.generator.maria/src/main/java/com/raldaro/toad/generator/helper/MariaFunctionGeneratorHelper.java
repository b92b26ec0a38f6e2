/*
 * Generates create, change and drop scripts for a stored function. Creation goes to
 * MariaCreateFunctionGenerator, changes to the routine-wide MariaChangeRoutineGenerator, and drops
 * to MariaDropFunctionGenerator, each reached through its singleton. The shorter getChangeScript
 * overload calls the longer one with a null currentDBName. The longer overload derives per-side
 * settings from the first difference's compare settings and the function's model type.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.generator.change.maria.MariaChangeRoutineGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateFunctionGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropFunctionGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MariaFunctionGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlFunction>
{

    public MariaFunctionGeneratorHelper(final IMySqlFunction object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(final Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // The settings map goes to the generator as given, and a ValueMissingException propagates.
        return MariaCreateFunctionGenerator.getInstance().getScript(object, generatorSettings);
    }

    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap)
    {
        // Passes null for currentDBName; the container argument reaches the longer overload but is
        // not used there.
        return getChangeScript(differences, container, isSource, sourceSettingsMap, targetSettingsMap, null);
    }

    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap, final String currentDBName)
    {
        // Change scripts for functions share MariaChangeRoutineGenerator. Only the first
        // difference is passed and used for both settings maps, so an empty differences list fails
        // with IndexOutOfBoundsException.
        return MariaChangeRoutineGenerator.getInstance().getChangeScript(differences.get(0), object, isSource,
            getGeneratorSettings(object.getDbModelType(), sourceSettingsMap, differences.get(0).getCompareSettings()),
            getGeneratorSettings(object.getDbModelType(), targetSettingsMap, differences.get(0).getCompareSettings()),
            currentDBName);
    }

    @Override
    public StringBuilder getDropScript(final Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        // The drop generator gets just the parent-name flag. The cast throws ClassCastException on
        // a non-Boolean value and yields null when the key is absent.
        return MariaDropFunctionGenerator.getInstance().getDropScript(object,
            (Boolean) generatorSettings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
    }

}

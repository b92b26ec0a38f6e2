/*
 * Generates create and drop scripts for a table constraint but deliberately yields no change
 * script. Create goes to MariaCreateConstraintGenerator and drop to MySqlDropConstraintGenerator;
 * both are singletons that receive the wrapped constraint and a settings map.
 * createGeneratorSettings builds that map from compare settings through GeneratorSettingsFactory
 * and adds no constraint-specific entries. Both getChangeScript overloads return a new empty
 * builder, so a changed constraint adds no text through this helper.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateConstraintGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.mysql.MySqlDropConstraintGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class MariaConstraintGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlConstraint>
{

    public MariaConstraintGeneratorHelper(final IMySqlConstraint object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(final Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException
    {
        // The result is whatever the generator builds; a ValueMissingException from it propagates
        // unchanged.
        return MariaCreateConstraintGenerator.getInstance().getScript(object, generatorSettings);
    }

    @Override
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(final CompareSettings settings)
    {
        // The factory map is returned as is, unlike the index helper, which overrides an entry
        // before returning it.
        return GeneratorSettingsFactory.getSettings(settings);
    }

    /**
     * A new builder is made on each call, so callers that append to the result never share one
     * instance; the differences, container and both settings maps are ignored.
     */
    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap)
    {
        // No change script is generated for constraints
        return new StringBuilder();
    }

    /**
     * Returns the same empty result as the overload above and ignores currentDBName as well.
     */
    @Override
    public StringBuilder getChangeScript(final List<IModelDifference> differences, final IContainer container, final boolean isSource,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap, final String currentDBName)
    {
        // No change script is generated for constraints
        return new StringBuilder();
    }

    @Override
    public StringBuilder getDropScript(final Map<GeneratorSettingsConstants, Object> generatorSettings)
    {
        // The drop text comes from the shared MySqlDropConstraintGenerator, which receives the
        // full settings map rather than a single flag.
        return MySqlDropConstraintGenerator.getInstance().getDropScript(object, generatorSettings);
    }

}

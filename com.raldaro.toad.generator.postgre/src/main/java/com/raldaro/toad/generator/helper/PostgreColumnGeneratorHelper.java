/*
 * Wraps a column model object for script generation, where only the drop path calls a dedicated
 * generator: drop requests go to the column drop generator singleton with the caller's settings.
 * The create call returns a freshly constructed script builder, and both change-script overloads
 * return new empty StringBuilders. Generator settings for the drop path can be derived from
 * compare settings through GeneratorSettingsFactory.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropColumnGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreColumnGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreColumn> {

    public PostgreColumnGeneratorHelper(IPostgreColumn object) {
        super(object);
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings) {
        return PostgreDropColumnGenerator.getInstance().getDropScript(object, generatorSettings);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        // Returns a new PostgreScriptBuilder made with its no-argument constructor instead of
        // calling a column create generator.
        return new PostgreScriptBuilder();
    }

    /**
     * Turns compare settings into a generator settings map through GeneratorSettingsFactory; this
     * is the kind of map getDropScript takes.
     */
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
        return GeneratorSettingsFactory.getSettings(compareSettings);
    }

    /**
     * Both change overloads return a new empty StringBuilder, whatever differences or settings
     * they receive.
     */
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
        return new StringBuilder();
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName) {
        return new StringBuilder();
    }
}

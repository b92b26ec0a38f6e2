/*
 * Connects a constraint model object to script generation. Create and drop are delegated to the
 * constraint create and drop generator singletons, which receive the wrapped object and the given
 * settings. Both change-script overloads return a new empty StringBuilder regardless of their
 * arguments, so this helper yields no change text for a constraint. Generator settings can be
 * produced from compare settings through GeneratorSettingsFactory.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateConstraintGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropConstraintGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.List;
import java.util.Map;

public class PostgreConstraintGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreConstraint> {

    public PostgreConstraintGeneratorHelper(IPostgreConstraint object) {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        return PostgreCreateConstraintGenerator.getInstance().getScript(object, generatorSettings);
    }

    /**
     * The map returned here is the kind that the create and drop methods take as
     * generatorSettings.
     */
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
        return GeneratorSettingsFactory.getSettings(compareSettings);
    }

    /**
     * Empty result for any input; the overload with a database name below returns the same.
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

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings) {
        return PostgreDropConstraintGenerator.getInstance().getDropScript(object, generatorSettings);
    }
}

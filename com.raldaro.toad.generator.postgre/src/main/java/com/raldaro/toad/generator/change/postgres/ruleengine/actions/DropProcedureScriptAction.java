/*
 * Produces the drop statement for one procedure: the generator provider picks the generator that
 * matches the procedure, that generator renders its drop script with the settings given at
 * construction, and a newline is appended so results can be concatenated one after another.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class DropProcedureScriptAction {

    private final GeneratorProviderHelper generatorProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;

    public DropProcedureScriptAction(Map<GeneratorSettingsConstants, Object> settings, GeneratorProviderHelper generatorProvider) {
        this.settings = settings;
        this.generatorProvider = generatorProvider;
    }

    /**
     * Returns a new builder on every call, so the caller owns it and may append further statements
     * to it.
     */
    public StringBuilder getDropScript(IPostgreProcedure procedureToDrop) {
        StringBuilder script = new StringBuilder();

        IGeneratorHelper gen = generatorProvider.getGenerator(procedureToDrop);
        script.append(gen.getDropScript(settings));
        script.append(Str.NEW_LINE);

        return script;
    }
}

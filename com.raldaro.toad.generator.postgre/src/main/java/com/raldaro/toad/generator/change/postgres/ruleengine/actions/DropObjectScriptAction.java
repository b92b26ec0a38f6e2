/*
 * Writes the drop statement, followed by a new line, for a contained object, using the generator
 * that GeneratorProviderHelper chooses for it.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class DropObjectScriptAction {

    private final GeneratorProviderHelper generatorProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;

    public DropObjectScriptAction(Map<GeneratorSettingsConstants, Object> settings, GeneratorProviderHelper generatorProvider) {
        this.settings = settings;
        this.generatorProvider = generatorProvider;
    }

    /**
     * Any IContainedObject is accepted, whatever the parameter name. Nothing is caught, so an
     * exception from the generator lookup or the drop script reaches the caller.
     */
    public StringBuilder getDropScript(IContainedObject functionToDrop) {
        StringBuilder script = new StringBuilder();
        IGeneratorHelper gen = generatorProvider.getGenerator(functionToDrop);
        script.append(gen.getDropScript(settings));
        script.append(Str.NEW_LINE);
        return script;
    }

}

/*
 * Builds the drop statement for an EDB package using the generator that the provider supplies for
 * that package and the settings given at construction.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.actions;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class DropPackageScriptAction {
    private final GeneratorProviderHelper generatorProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;

    public DropPackageScriptAction(Map<GeneratorSettingsConstants, Object> settings,
                                   GeneratorProviderHelper generatorProvider) {
        this.settings = settings;
        this.generatorProvider = generatorProvider;
    }

    /**
     * The result is the generator's drop text for these settings followed by one `Str.NEW_LINE`,
     * returned in a new builder on each call.
     */
    public StringBuilder getDropScript(IEdbPackage packageToDrop) {
        StringBuilder script = new StringBuilder();
        IGeneratorHelper gen = generatorProvider.getGenerator(packageToDrop);
        script.append(gen.getDropScript(settings))
              .append(Str.NEW_LINE);
        return script;
    }

}

/*
 * Produces the drop statement for one side of a model difference item, chosen once at construction
 * by isSource. That side's object goes to the generator the provider picks, which renders the drop
 * script with the stored settings, and a newline is appended.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class DropScriptAction {

    private final GeneratorProviderHelper generatorProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;
    /**
     * True selects the source model of each difference item, false the target model.
     */
    private final boolean isSource;

    public DropScriptAction(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, GeneratorProviderHelper generatorProvider) {
        this.isSource = isSource;
        this.settings = settings;
        this.generatorProvider = generatorProvider;
    }

    public StringBuilder getDropScript(IModelDifferenceItem diffItem) {
        StringBuilder script = new StringBuilder();

        // The chosen side is cast to IContainedObject, so it must be a contained object for this
        // call to succeed.
        IContainedObject model = (IContainedObject) (isSource ? diffItem.getSourceModel() : diffItem.getTargetModel());
        IGeneratorHelper gen = generatorProvider.getGenerator(model);
        script.append(gen.getDropScript(settings));
        script.append(Str.NEW_LINE);

        return script;
    }
}

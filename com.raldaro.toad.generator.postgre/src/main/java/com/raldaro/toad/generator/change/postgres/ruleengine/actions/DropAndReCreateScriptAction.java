/*
 * Builds a drop statement for a difference's original model, followed by a create statement for
 * the model an IChangedModelProvider derives from the same difference, both on the side isSource
 * selects. The drop and the create may come from different generators, because each is looked up
 * for its own model.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.IChangedModelProvider;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class DropAndReCreateScriptAction {

    private final GeneratorProviderHelper generatorProvider;
    private final IChangedModelProvider changedModelProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;
    private final boolean isSource;

    public DropAndReCreateScriptAction(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, GeneratorProviderHelper generatorProvider, IChangedModelProvider changedModelProvider) {
        this.isSource = isSource;
        this.settings = settings;
        this.generatorProvider = generatorProvider;
        this.changedModelProvider = changedModelProvider;
    }

    public StringBuilder getDropAndReCreateScript(IModelDifference modelDiff) {
        StringBuilder script = new StringBuilder();

        // changedModel feeds the create and originalModel the drop. For the original, isSource
        // true means the source model and false means the target model.
        IContainedObject changedModel = changedModelProvider.getChangedModel(modelDiff, isSource);
        IContainedObject originalModel = isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel();

        // The drop is outside the try, so it is appended first; if the create then fails, the
        // script is cleared so that the object is not dropped without being recreated.
        IGeneratorHelper gen = generatorProvider.getGenerator(originalModel);
        script.append(gen.getDropScript(settings));
        script.append(Str.NEW_LINE);

        try {
            // Only this block is guarded, so a failure while generating the drop goes straight to
            // the caller instead of being logged.
            IGeneratorHelper createGen = generatorProvider.getGenerator(changedModel);
            script.append(createGen.getCreateScript(settings));
            script.append(Str.NEW_LINE);
        } catch (ValueMissingException e) {
            script.setLength(0);
            Logger.getLogger(getClass()).error(e);
        }
        return script;
    }


}

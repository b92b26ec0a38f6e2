/*
 * Generates the create script for the model on one side of a single difference item, followed by a
 * new line; the side, settings and generator provider are fixed at construction.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class CreateScriptAction {
    private final GeneratorProviderHelper generatorProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;
    private final boolean isSource;

    public CreateScriptAction(boolean isSource, Map<GeneratorSettingsConstants, Object> settings, GeneratorProviderHelper generatorProvider) {
        this.isSource = isSource;
        this.settings = settings;
        this.generatorProvider = generatorProvider;
    }

    public StringBuilder getCreateScript(IModelDifferenceItem diffItem) {
        StringBuilder script = new StringBuilder();
        // With isSource true the target model is scripted, and with false the source model, which
        // is the side opposite the one isSource names.
        IContainedObject model = (IContainedObject) (isSource ? diffItem.getTargetModel() : diffItem.getSourceModel());
        IGeneratorHelper gen = null;
        try {
            gen = generatorProvider.getGenerator(model);
            script.append(gen.getCreateScript(settings));
            script.append(Str.NEW_LINE);
        } catch (ValueMissingException e) {
            // The new line is appended only after the create script succeeds, so on a missing
            // value the caller gets an empty builder and only a log entry.
            Logger.getLogger(getClass()).error(e);
        }

        return script;
    }
}

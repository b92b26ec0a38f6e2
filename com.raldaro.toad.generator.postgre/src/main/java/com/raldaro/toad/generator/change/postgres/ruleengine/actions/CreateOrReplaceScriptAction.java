/*
 * Produces the create script for the model that an IChangedModelProvider returns for one
 * difference, using the generator that GeneratorProviderHelper picks for that model. The side, the
 * settings and both providers are fixed at construction, so one instance can be reused for many
 * differences.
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

import java.util.Map;

public class CreateOrReplaceScriptAction {
    private final GeneratorProviderHelper generatorProvider;
    private final IChangedModelProvider<IContainedObject> changedModelProvider;
    private final Map<GeneratorSettingsConstants, Object> settings;
    private final boolean isSource;

    public CreateOrReplaceScriptAction(
            boolean isSource,
            Map<GeneratorSettingsConstants, Object> settings,
            GeneratorProviderHelper generatorProvider,
            IChangedModelProvider<IContainedObject> changedModelProvider) {
        this.isSource = isSource;
        this.settings = settings;
        this.generatorProvider = generatorProvider;
        this.changedModelProvider = changedModelProvider;
    }

    public StringBuilder getCreateOrReplaceScript(IModelDifference diff) {
        StringBuilder script = new StringBuilder();

        // The model comes from the provider, not from the difference itself, so the script
        // reflects whatever the provider builds for the isSource side.
        IContainedObject model = changedModelProvider.getChangedModel(diff, isSource);
        try {
            IGeneratorHelper gen = generatorProvider.getGenerator(model);
            script.append(gen.getCreateScript(settings));
        } catch (ValueMissingException e) {
            // On a missing value the error is only logged and an empty builder is returned; unlike
            // the other create actions, no new line is added on success.
            Logger.getLogger(getClass()).error(e);
        }
        return script;
    }

}

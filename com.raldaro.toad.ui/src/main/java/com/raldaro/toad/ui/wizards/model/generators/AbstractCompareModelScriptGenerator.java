/*
 * Builds the DDL for a new object from the wizard structure. convertModel turns the structure into
 * a model of type T, and the subclass's generator provider supplies a helper for that model. The
 * helper's create script, built with createSettings, becomes the single DDL command. No undo
 * commands are added. If the provider returns no helper, or a ValueMissingException is thrown, the
 * returned script has an empty command list and the exception is logged. Other exceptions
 * propagate to the caller.
 */
package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.logging.Logger;

import java.util.Map;

/**
 * The Class AbstractCompareModelScriptGenerator.
 *
 * @param <T>
 *            Model element to be generated.
 */
public abstract class AbstractCompareModelScriptGenerator<T extends IObject> implements IDbObjectGenerator {

    @Override
    public DbObjectDdlScript generate(final NewDbObjectWizardStructure wizardStructure) {

        DbObjectDdlScript result = new DbObjectDdlScript();
        try {
            // convertModel runs before the provider lookup, so a ValueMissingException from either
            // step is caught below.
            IGeneratorHelper generatorHelper = getGeneratorProvider().getGeneratorHelper(convertModel(wizardStructure));
            if (generatorHelper != null) {
                String createScript = generatorHelper.getCreateScript(createSettings()).getScript();
                result.getDdlCommands().add(createScript);
            }
        }
        catch (ValueMissingException e) {
            Logger.getLogger(getClass()).error(e);
        }

        return result;
    }

    /**
     * Gets the generator provider.
     *
     * @return the generator provider
     */
    protected abstract IGeneratorProvider<IObject> getGeneratorProvider();

    /**
     * Convert model.
     *
     * @param newWizardStructure
     *            given structure
     * @return converted model
     */
    protected abstract T convertModel(NewDbObjectWizardStructure newWizardStructure);

    /**
     * Creates the settings. This settings is the way how generator will behave.
     *
     * @return the map
     */
    protected Map<GeneratorSettingsConstants, Object> createSettings() {
        // Starts from the factory's settings map, and the entries below are added to it.
        // Subclasses can override to add or change entries.
        Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();

        // Parent-name generation is always on.
        settings.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.TRUE);

        // Identifiers are quoted only when the case-sensitive dialogs preference is set; otherwise
        // the factory's setting stays.
        if (EdgePreferences.getInstance().isCaseSensitiveDialogs()) {
            settings.put(GeneratorSettingsConstants.QUOTE_IDENTIFIERS, Boolean.TRUE);
        }

        return settings;
    }
}

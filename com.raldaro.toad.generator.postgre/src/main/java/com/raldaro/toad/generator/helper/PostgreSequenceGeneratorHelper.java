/*
 * Builds PostgreSQL script text for one sequence held by the base helper. Create and drop scripts
 * are delegated to singleton generators along with the caller's settings. Change scripts come from
 * a ChangeGeneratingEngine built with PostgreSQL rule priorities. The engine gets the whole
 * difference list, one settings map chosen by isSource, and the compare settings of the first
 * difference.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateSequenceGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropSequenceGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreSequenceGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreSequence> {

    public PostgreSequenceGeneratorHelper(IPostgreSequence object) {
        super(object);
    }

    /**
     * ValueMissingException from the create generator is not caught here, so callers must handle
     * it.
     */
    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        return PostgreCreateSequenceGenerator.getInstance().getScript(object, settings);
    }

    /**
     * Overload without a database name; it passes null as currentDBName.
     */
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
        return getChangeScript(differences, container, isSource, srcSettings, tgtSettings, null);
    }

    /**
     * isSource picks the settings map the engine receives: true hands over srcSettings and leaves
     * tgtSettings unread, false does the reverse. differences.get(0) supplies the compare
     * settings, so the list needs at least one entry. container and currentDBName are not given to
     * the engine. A new engine is built on every call.
     */
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName) {
        return new ChangeGeneratingEngine.Builder(isSource ? srcSettings : tgtSettings, isSource, differences,
            GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings(), getLanguage(),
            ChangeTypeProvider.getInstance(), new PostgreRulePriorities()).build().getChangeScript();
    }

    /**
     * Drop text comes straight from the drop generator for the wrapped sequence and the given
     * settings.
     */
    @Override public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
        return PostgreDropSequenceGenerator.getInstance().getDropScript(object, settings);
    }

}

/*
 * Connects an aggregate model object to the generators that turn it into SQL. Create and drop
 * requests go to the aggregate create and drop generator singletons, which receive the wrapped
 * object and the caller's settings unchanged. Change scripts are not written here directly. Each
 * call builds a ChangeGeneratingEngine from the list of differences, the chosen settings map, the
 * shared generator provider, the change type provider and Postgres rule priorities, then returns
 * that engine's script.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateAggregateGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropAggregateGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class PostgreAggregateGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreAggregate> {

    public PostgreAggregateGeneratorHelper(IPostgreAggregate object) {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings)
            throws ValueMissingException {
        return PostgreCreateAggregateGenerator.getInstance().getScript(object, generatorSettings);
    }

    /**
     * Form for callers without a database name; it delegates with null, so it gives the same
     * result as the six-argument overload called with null.
     */
    public StringBuilder getChangeScript(List<IModelDifference> ignoredIdList,
            IContainer targetContainer, boolean forSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
        return getChangeScript(ignoredIdList, targetContainer, forSource, srcSettings, tgtSettings, null);
    }

    public StringBuilder getChangeScript(List<IModelDifference> ignoredIdList,
            IContainer targetContainer, boolean forSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings,
            String currentDatabaseName) {
        // When forSource is true the source settings map is used, and when it is false the target
        // map is used; only the selected map reaches the engine.
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> usedSettings =
                forSource ? srcSettings : tgtSettings;
        // Compare settings are read from the first difference, so ignoredIdList must hold at least
        // one entry or get(0) throws IndexOutOfBoundsException. A new engine is built on each
        // call, so nothing is cached between calls.
        return new ChangeGeneratingEngine.Builder(usedSettings, forSource, ignoredIdList,
                GeneratorProviderHelper.getInstance(), ignoredIdList.get(0).getCompareSettings(),
                getLanguage(), ChangeTypeProvider.getInstance(), new PostgreRulePriorities()).build()
                .getChangeScript();
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings) {
        return PostgreDropAggregateGenerator.getInstance().getDropScript(object, generatorSettings);
    }


}

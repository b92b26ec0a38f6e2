/*
 * Generates scripts for a schema-level container. Create either emits the schema's own CREATE
 * script or, when GENERATE_FULL_CONTAINER_SCRIPT is TRUE, joins the create scripts of every
 * contained object in dependency order, optionally starting with a SET search_path line. Drop is
 * forwarded to the schema drop generator. Change scripts run a ChangeGeneratingEngine at container
 * level against the target container. The four-argument override refuses with
 * UnsupportedOperationException.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.generator.change.postgres.ChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateSchemaGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropSchemaGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostgreContainerGeneratorHelper extends AbstractPostgreGeneratorHelper<IPostgreContainer> {

    public PostgreContainerGeneratorHelper(IPostgreContainer object) {
        super(object);
    }

    /**
     * Returns a new empty mutable map on each call, whatever compare settings are passed in.
     */
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
        return new HashMap<>();
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> ignoredIdList, IContainer targetContainer, boolean forSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
        // This overload always throws, so callers that need a container change script must use the
        // five- or six-argument versions.
        throw new UnsupportedOperationException("This operation is not supported for container");
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings) {
        return PostgreDropSchemaGenerator.getInstance().getDropScript(object, generatorSettings);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        ScriptBuilder postgreScriptBuilder = new PostgreScriptBuilder();
        Object setting = generatorSettings.get(GeneratorSettingsConstants.GENERATE_FULL_CONTAINER_SCRIPT);
        // Boolean.TRUE.equals treats a missing key or a non-Boolean value as false, so by default
        // only the schema's own create script is produced.
        if (Boolean.TRUE.equals(setting)) {
            postgreScriptBuilder.append(getDbosScript(generatorSettings));
            return postgreScriptBuilder;
        }
        // In this branch the builder created above is replaced by the result from the schema
        // create generator.
        postgreScriptBuilder = PostgreCreateSchemaGenerator.getInstance().getScript(object, generatorSettings);
        return postgreScriptBuilder;
    }

    /**
     * Collects each contained object's create script, keyed by the object, then asks
     * PostgresDependencySorter for an order. The sorter receives default Postgres compare settings
     * and an empty map rather than values from generatorSettings. A ValueMissingException from any
     * child generator stops the whole container script.
     */
    private ScriptBuilder getDbosScript(Map<GeneratorSettingsConstants, Object> generatorSettings)
            throws ValueMissingException {
        // Scripts are keyed by model object, so lookups depend on those objects' equals and
        // hashCode; two objects that compare equal keep only the last script stored.
        Map<IContainedObject, String> scripts = new HashMap<>();
        for (DbModelCollection<? extends IObject> collection : object.getComparableModelCollections()) {
            for (IContainedObject dbo : collection.values()) {
                scripts.put(dbo, GeneratorProviderHelper.getInstance()
                        .getGenerator(dbo).getCreateScript(generatorSettings).getScript());
            }
        }
        // The returned set fixes the output order, so objects come out in the sequence the sorter
        // chose.
        Set<IContainedObject> sortedDbos =
                PostgresDependencySorter.getInstance()
                        .getSortedDbos(scripts, new PostgreCompareSettings().getDefaultSettings(), new HashMap<>());
        // The search_path line is written only when GENERATE_USE_CLAUSE is exactly Boolean.TRUE.
        return getDbosScript(sortedDbos, scripts,
                Boolean.TRUE.equals(generatorSettings.get(GeneratorSettingsConstants.GENERATE_USE_CLAUSE)));
    }

    /**
     * Concatenates the scripts in the set's iteration order, after the optional schema selection
     * line, and wraps the text in a new builder.
     */
    private ScriptBuilder getDbosScript(Set<IContainedObject> sortedDbos, Map<IContainedObject, String> scripts, boolean useClause) {
        StringBuilder scriptBuffer = new StringBuilder();
        if (useClause) {
            // The buffer is still empty here, so the SET search_path statement with the converted
            // container name becomes the first line of the output.
            scriptBuffer
                    .insert(0,
                            new StringBuilder().append("SET search_path TO ")
                                    .append(PgTextHelper.getInstance().makeScriptName(object.getName())).append(";")
                                    .toString());
            // Two new lines leave a blank line between the search_path statement and the first
            // object script.
            scriptBuffer.append(Str.NEW_LINE);
            scriptBuffer.append(Str.NEW_LINE);
        }

        // Example: if the sorter places b before a, the output is b's script, a new line, then a's
        // script and another new line.
        for (IObject model: sortedDbos) {
            scriptBuffer.append(scripts.get(model));
            scriptBuffer.append(Str.NEW_LINE);
        }
        // getCreateScript then appends this builder to its own builder.
        return new PostgreScriptBuilder(scriptBuffer.toString());
    }

    public StringBuilder getChangeScript(List<IModelDifference> ignoredIdList, IContainer targetContainer, boolean forSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
        // forSource true selects the source settings map and false the target map; only that map
        // reaches the engine.
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> usedSettings = forSource ? srcSettings : tgtSettings;
        // containerLevel is given an empty database name here. The six-argument overload passes
        // currentDatabaseName instead. ignoredIdList must not be empty, because get(0) supplies
        // the compare settings.
        return new ChangeGeneratingEngine.Builder(usedSettings, forSource, ignoredIdList, GeneratorProviderHelper.getInstance(),
                ignoredIdList.get(0).getCompareSettings(), getLanguage(), ChangeTypeProvider.getInstance(), new PostgreRulePriorities())
                .containerLevel(targetContainer, "")
                .build()
                .getChangeScript();
    }

    public StringBuilder getChangeScript(List<IModelDifference> ignoredIdList, IContainer targetContainer, boolean forSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDatabaseName) {
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> usedSettings = forSource ? srcSettings : tgtSettings;
        // The engine setup matches the five-argument version, except that the caller's database
        // name reaches containerLevel.
        return new ChangeGeneratingEngine.Builder(usedSettings, forSource, ignoredIdList, GeneratorProviderHelper.getInstance(),
                ignoredIdList.get(0).getCompareSettings(), getLanguage(), ChangeTypeProvider.getInstance(),
                new PostgreRulePriorities())
                .containerLevel(targetContainer, currentDatabaseName)
                .build()
                .getChangeScript();
    }
}

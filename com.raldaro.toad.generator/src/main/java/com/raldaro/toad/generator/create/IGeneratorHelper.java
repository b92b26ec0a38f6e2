/*
 * Contract for a per-object script generator: create, drop and change scripts, settings creation
 * and per-type caching, the text helper, language and a use-schema clause. GeneratorProviderHelper
 * hands out DEFAULT when no provider serves a model. DEFAULT returns empty, non-null results:
 * fresh empty maps and builders, an empty string and Language.UNSUPPORTED.
 */
package com.raldaro.toad.generator.create;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.qp5.Language;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IGeneratorHelper {
    IGeneratorHelper DEFAULT = new IGeneratorHelper() {

        @Override
        public ITextHelper getTextHelper() {
            return ITextHelper.DEFAULT;
        }

        @Override
        public Language getLanguage() {
            return Language.UNSUPPORTED;
        }

        @Override
        public Map<GeneratorSettingsConstants, Object> getGeneratorSettings(DatabaseObjectType type,
                Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap,
                CompareSettings compareSettings) {
            // Ignores the cache, returning a new empty map on each call without storing it in
            // settingsMap, unlike AbstractGeneratorHelper.
            return new HashMap<>();
        }

        @Override
        public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
            return new StringBuilder();
        }

        @Override
        public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
            // An empty builder with the default text helper and Date.toString dates, like
            // AbstractGenerator.getBuilder. It never throws the declared exception.
            return new ScriptBuilder() {

                @Override
                public ITextHelper getTextHelper() {
                    return ITextHelper.DEFAULT;
                }

                @Override
                protected String getDateScript(Date date) {
                    return date.toString();
                }
            };
        }

        @Override
        public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings) {
            return new StringBuilder();
        }

        @Override
        public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName) {
            return new StringBuilder();
        }

        @Override
        public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
                Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings,
                Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
            return new StringBuilder();
        }

        @Override
        public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
            return new HashMap<>();
        }

        @Override
        public String getUseSchemaClause(String newSchemaName) {
            return "";
        }
    };

    /**
     * May throw ValueMissingException, which AbstractGenerator.addOriginalSource raises when the
     * source text is null.
     */
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException;

    /**
     * The source and target settings maps are keyed by object type, the same shape
     * getGeneratorSettings caches into.
     */
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings);

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName);

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings);

    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings);

    public Language getLanguage();

    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings);

    /**
     * AbstractGeneratorHelper creates settings on a miss and stores them in settingsMap under
     * type, null results included.
     */
    public Map<GeneratorSettingsConstants, Object> getGeneratorSettings(DatabaseObjectType type, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap, CompareSettings compareSettings);

    public ITextHelper getTextHelper();

    /**
     * DEFAULT returns an empty string here.
     */
    public String getUseSchemaClause(String newSchemaName);
}

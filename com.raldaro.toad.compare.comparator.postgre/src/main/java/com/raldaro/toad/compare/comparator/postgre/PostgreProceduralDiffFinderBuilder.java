/*
 * Builds a string diff finder for a pair of procedural database objects, such as functions or
 * procedures, by comparing the create scripts the model generators produce for each side. The
 * constructor stores the source, the target and the model difference, then works out the SQL
 * language once. build() generates both scripts and may lowercase them. It then either formats
 * both with QP5 or leaves both as they are. Finally it sets up a StringDiffFinderBuilder with a
 * token-span enhancer, an optional whitespace enhancer and a body-region enhancer. Every later
 * step works on the final text from the steps before it.
 */
package com.raldaro.toad.compare.comparator.postgre;

import com.raldaro.toad.compare.comparator.string.RemoveOutsideDiffsEnhancer;
import com.raldaro.toad.compare.comparator.string.StringDiffFinder;
import com.raldaro.toad.compare.comparator.string.StringDiffFinderBuilder;
import com.raldaro.toad.compare.comparator.string.StringDiffsAdapter;
import com.raldaro.toad.compare.comparator.string.WhitespaceHandlingEnhancer;
import com.raldaro.toad.compare.comparator.string.WholeTokenSpanEnhancer;
import com.raldaro.toad.compare.util.Qp5Helper;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.logging.Logger;

import lombok.SneakyThrows;

import java.util.Map;

/**
 * Helper class used for creating diff finders for postgre procedural objects (functions, procedures).
 */
public class PostgreProceduralDiffFinderBuilder {
    private final IModelDifference modelDifference;
    private final IProceduralSqlObject target;
    private final IProceduralSqlObject source;
    /**
     * Set once in the constructor. The QP5 formatter, the enhancers and both body parsers all use
     * this same language.
     */
    private final Language language;

    public PostgreProceduralDiffFinderBuilder(IProceduralSqlObject source, IProceduralSqlObject target, IModelDifference modelDifference) {
        this.source = source;
        this.target = target;
        this.modelDifference = modelDifference;
        // getLanguage reads modelDifference, so this must stay after that field is assigned or it
        // would throw a NullPointerException.
        language = getLanguage();
    }

    /**
     * Builds the object's create script with generator settings taken from the compare settings.
     * If ignoreCase is set, the whole script is lowercased, string literals included.
     */
    String getSourceScript(IGeneratorHelper generator, CompareSettings compareSettings, boolean ignoreCase) {
        String script = "";
        try {
            ScriptBuilder createScript = generator.getCreateScript(getGeneratorSettings(generator, compareSettings));
            script = createScript.toString();
        } catch (ValueMissingException e) {
            Logger.getLogger(getClass()).error(e);
            // If a required value is missing, the error is logged and an empty string is returned,
            // so this side is compared as empty text.
            return script;
        }
        if (ignoreCase) {
            script = script.toLowerCase();
        }
        return script;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the calls below pass out without a throws
     * clause.
     */
    @SneakyThrows
    public StringDiffFinder build() {

        final IGeneratorHelper sourceGenerator = GeneratorProviderHelper.getInstance().getGenerator(modelDifference.getSourceModel());
        final IGeneratorHelper targetGenerator = GeneratorProviderHelper.getInstance().getGenerator(modelDifference.getTargetModel());
        CompareSettings compareSettings = modelDifference.getCompareSettings();

        // Narrowing to short keeps only the low 16 bits, so a ratio above 32767 would wrap around.
        short diffEditCost = (short) compareSettings.getSqlRecognitionRatio();
        boolean ignoreWhitespace = compareSettings.getIgnoreWhitespace();
        boolean ignoreCase = compareSettings.getIgnoreCase();

        String sourceScript = getSourceScript(sourceGenerator, compareSettings, ignoreCase);
        String targetScript = getSourceScript(targetGenerator, compareSettings, ignoreCase);

        // Try-with-resources closes the QP5 instance once the formatting decision is made. Either
        // both scripts are formatted or neither is, so the two texts stay comparable.
        try (QP5 qp5 = new QP5(language)) {
            boolean shouldFormat = Qp5Helper.shouldFormatScript(compareSettings, sourceScript, targetScript, qp5);
            if (shouldFormat){
                sourceScript = qp5.format(sourceScript);
                targetScript = qp5.format(targetScript);
            }
        }

        // The adapter and every enhancer get the final scripts, after lowercasing and formatting,
        // so their offsets match the text that is actually diffed.
        StringDiffsAdapter adapter = new StringDiffsAdapter(sourceScript, targetScript);
        StringDiffFinderBuilder builder = new StringDiffFinderBuilder(sourceScript, targetScript, adapter)
                .setDiffEditCost(diffEditCost)
                .addEnhancer(new WholeTokenSpanEnhancer(sourceScript, targetScript, language));

        if(ignoreWhitespace){
            builder.addEnhancer(new WhitespaceHandlingEnhancer(sourceScript, targetScript, language));
        }

        // Each side takes its XPath from its own object type, so a source and target of different
        // procedural kinds are each parsed correctly.
        ProceduralDboParser sourceParser = new ProceduralDboParser(language, PostgreProceduralDboParserXpathProvider.getXpath(source.getDbModelType()));
        ProceduralDboParser targetParser = new ProceduralDboParser(language, PostgreProceduralDboParserXpathProvider.getXpath(target.getDbModelType()));

        Region sourcePosition = null;
        Region targetPosition = null;

        sourcePosition = sourceParser.getObjectBodyRegion(sourceScript);
        targetPosition = targetParser.getObjectBodyRegion(targetScript);

        // Built from the body regions of both scripts, using the same strings the diff runs on.
        builder.addEnhancer(new RemoveOutsideDiffsEnhancer(sourceScript, targetScript, sourcePosition, targetPosition));
        return builder.build();
    }

    /**
     * @param compareSettings
     *            Compare settings
     * @return Generator settings
     */
    private Map<GeneratorSettingsConstants, Object> getGeneratorSettings(IGeneratorHelper generatorHelper, CompareSettings compareSettings) {
        return generatorHelper.createGeneratorSettings(compareSettings);

    }

    /**
     * Uses the source model's platform, or the target model's when the source model is null.
     */
    private Language getLanguage() {
        // determine the language used in model
        IContainedObject model = modelDifference.getSourceModel() == null ? modelDifference.getTargetModel()
                : modelDifference.getSourceModel();
        // The language is looked up by the name of the database system enum constant.
        return Language.findLanguage(model.getDbModel().getPlatform().getDbSystem().name());
    }
}

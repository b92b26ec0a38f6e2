/*
 * Builds a string diff finder for two MySQL procedural objects. It renders each side's create
 * script through the generator of its own model, then applies case folding and optional QP5
 * formatting. It then sets up a StringDiffFinderBuilder with a chain of enhancers. Both scripts
 * are final before the adapter, the enhancers and the body regions are built, so every position
 * those objects compute refers to the same text. The source, target and model difference passed to
 * the constructor are the only state, and they are read only in build.
 */
package com.raldaro.toad.compare.comparator.mysql;

import com.raldaro.toad.compare.comparator.string.RemoveOutsideDiffsEnhancer;
import com.raldaro.toad.compare.comparator.string.StringDiffFinder;
import com.raldaro.toad.compare.comparator.string.StringDiffFinderBuilder;
import com.raldaro.toad.compare.comparator.string.StringDiffsAdapter;
import com.raldaro.toad.compare.comparator.string.WhitespaceHandlingEnhancer;
import com.raldaro.toad.compare.comparator.string.WholeTokenSpanEnhancer;
import com.raldaro.toad.compare.util.Qp5Helper;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.logging.Logger;

import java.util.Map;

import lombok.SneakyThrows;

public class MySqlProceduralDiffFinderBuilder
{
    /**
     * Supplies the source and target models, whose generators render the scripts, and the compare
     * settings that drive every option in build.
     */
    private final IModelDifference modelDifference;

    private final IProceduralSqlObject target;

    private final IProceduralSqlObject source;

    /**
     * Takes source before target, the reverse of the field order, so callers must pass them in
     * that order.
     */
    public MySqlProceduralDiffFinderBuilder(IProceduralSqlObject source, IProceduralSqlObject target,
            IModelDifference modelDifference)
    {
        super();
        this.source = source;
        this.target = target;
        this.modelDifference = modelDifference;
    }

    /**
     * Used for both sides despite its name. If a required generator value is missing, the error is
     * logged and an empty string is returned, so that side is compared as empty text instead of
     * failing the build.
     */
    String getSourceScript(IGeneratorHelper generator, CompareSettings compareSettings, boolean ignoreCase)
    {
        String script = "";
        try
        {
            ScriptBuilder createScript = generator.getCreateScript(getGeneratorSettings(generator, compareSettings));
            script = createScript.toString();
        }
        catch (ValueMissingException e)
        {
            Logger.getLogger(this.getClass()).error(e);
            return script;
        }
        // Case folding happens here, before formatting and diffing, so "BEGIN" and "begin" produce
        // identical input for the diff.
        if (ignoreCase)
        {
            script = script.toLowerCase();
        }
        return script;
    }

    /**
     * Lets checked exceptions raised in the body, such as one from closing the QP5 resource, leave
     * the method without a throws clause.
     */
    @SneakyThrows
    public StringDiffFinder build()
    {
        IGeneratorHelper sourceGenerator = GeneratorProviderHelper.getInstance().getGenerator(
                this.modelDifference.getSourceModel());
        IGeneratorHelper targetGenerator = GeneratorProviderHelper.getInstance().getGenerator(
                this.modelDifference.getTargetModel());
        CompareSettings compareSettings = this.modelDifference.getCompareSettings();
        // The recognition ratio is cast to short and becomes the diff edit cost; a ratio of 4
        // gives an edit cost of 4.
        short diffEditCost = (short) compareSettings.getSqlRecognitionRatio();
        boolean ignoreWhitespace = compareSettings.getIgnoreWhitespace();
        boolean ignoreCase = compareSettings.getIgnoreCase();
        String sourceScript = this.getSourceScript(sourceGenerator, compareSettings, ignoreCase);
        String targetScript = this.getSourceScript(targetGenerator, compareSettings, ignoreCase);
        // The QP5 instance lives only for the formatting decision and the two format calls, and
        // try-with-resources closes it even if formatting throws.
        try (QP5 qp5 = new QP5(Language.MYSQL))
        {
            // The decision is made once from both scripts, and both are then formatted or both
            // left alone, so the two texts keep a matching layout.
            boolean shouldFormat = Qp5Helper.shouldFormatScript(compareSettings, sourceScript, targetScript, qp5);
            if (shouldFormat)
            {
                sourceScript = qp5.format(sourceScript);
                targetScript = qp5.format(targetScript);
            }
        }
        StringDiffsAdapter adapter = new StringDiffsAdapter(sourceScript, targetScript);
        StringDiffFinderBuilder builder = new StringDiffFinderBuilder(sourceScript, targetScript, adapter).setDiffEditCost(diffEditCost).addEnhancer(
                new WholeTokenSpanEnhancer(sourceScript, targetScript, Language.MYSQL));
        if (ignoreWhitespace)
        {
            builder.addEnhancer(new WhitespaceHandlingEnhancer(sourceScript, targetScript, Language.MYSQL));
        }

        // Each side gets its own parser because the xpath is chosen from that object's own model
        // type.
        ProceduralDboParser sourceParser = new ProceduralDboParser(Language.MYSQL,
                MySqlProceduralDboParserXpathProvider.getXpath(this.source.getDbModelType()));
        ProceduralDboParser targetParser = new ProceduralDboParser(Language.MYSQL,
                MySqlProceduralDboParserXpathProvider.getXpath(this.target.getDbModelType()));
        // Body regions are located in the final, possibly lowercased and formatted, scripts,
        // because the enhancer below uses them as offsets into that same text.
        Region sourcePosition = sourceParser.getObjectBodyRegion(sourceScript);
        Region targetPosition = targetParser.getObjectBodyRegion(targetScript);
        // Added last, after the token and whitespace enhancers, with the body regions of both
        // scripts.
        builder.addEnhancer(new RemoveOutsideDiffsEnhancer(sourceScript, targetScript, sourcePosition, targetPosition));
        return builder.build();
    }

    /**
     * Builds generator settings from the compare settings, so both scripts are rendered under the
     * same options.
     */
    private Map<GeneratorSettingsConstants, Object> getGeneratorSettings(IGeneratorHelper generatorHelper,
            CompareSettings compareSettings)
    {
        return generatorHelper.createGeneratorSettings(compareSettings);
    }
}

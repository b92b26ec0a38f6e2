/*
 * Builds the text shown on one side of a compare view: the create script of the difference's
 * source or target model, optionally reformatted, plus the position of each attribute within that
 * text. The constructor gets a script builder from the model's generator and splits its script
 * into chunks with the platform-specific QP5 parser. It then decides whether to format and passes
 * the chunks to getItemText. getItemText assembles the text and maps the builder's attribute
 * offsets onto it. getTargetScript generates the other side's script so the formatting decision
 * can weigh both sides.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.compare.util.Qp5Helper;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.QP5Lib;

/**
 * Items used for different comparison, they contain the text to compare
 *
 */
public class CompareItem implements ITypedElement, ITextItem
{
    private static final String TYPE = "compareItem";

    private final IDifference difference;
    /**
     * Null when this side has no model or generator, and then also returned by getScriptBuilder.
     */
    private ScriptBuilder scriptBuilder;
    private String text = "";
    /**
     * Maps each attribute key to its offset and length in text, measured in the formatted text
     * when formatting applies; only getItemText fills it.
     */
    private final Map<Object, AttributeScriptPosition> attributePositions = new HashMap<>();

    public CompareItem(IDifference difference, boolean isSource)
    {
        this.difference = difference;
        IContainedObject model = isSource ? difference.getSourceModel() : difference.getTargetModel();
        // A side without a model, or without a generator, keeps empty text and no positions.
        if(model != null)
        {
            IGeneratorHelper generatorHelper = GeneratorProviderHelper.getInstance().getGenerator(model);
            if(generatorHelper != null)
            {
                try
                {
                    scriptBuilder = generatorHelper.getCreateScript(generatorHelper.createGeneratorSettings(difference.getCompareSettings()));
                }
                catch(ValueMissingException e)
                {
                    Logger.getLogger(getClass())
                            .error(e);
                    this.text = e.getMessage();
                    return;
                }
                // here the position info is created
                String script = scriptBuilder.getScript();
                // The parser language is found by the name of the database system's enum constant.
                // The parser and the chunk list are both closed by try-with-resources.
                try(QP5 qp5 = new QP5(Language.findLanguage(model.getDbModel().getPlatform().getDbSystem().name()));
                    ChunkList chl = qp5.getShell().initChunker(script))
                {
                    chl.setParseInfoVersion(QP5Lib.QP5_PARSE_INFO_V32);
                    final ITreeItem parent = difference.getTreeParent();
                    // Formatting is forced when the parent tree item is an object difference that
                    // asks for formatted scripts. Otherwise Qp5Helper decides from the compare
                    // settings and both sides' scripts.
                    final boolean format = (parent instanceof IObjectDifference && ((IObjectDifference) parent).makeScriptFormated())
                            || Qp5Helper.shouldFormatScript(
                                    difference.getCompareSettings(),
                                    script,
                                    getTargetScript(difference, isSource),
                                    qp5);
                    // Each chunk is paired with its formatted or raw text so getItemText can map
                    // offsets chunk by chunk.
                    chl.executeWithChunks(chunkList -> {
                        getItemText(
                                chunkList.stream()
                                    .map(chunk -> 
                                    {
                                        if (format)
                                            return new Tuples.Pair<>(chunk, chunk.getFormattedText());
                                        else
                                            return new Tuples.Pair<>(chunk, chunk.getText());
                                    })
                                    .collect(Collectors.toList()),
                                script,
                                format);
                        return null;
                    });
                }
                catch(ValueMissingException e)
                {
                    Logger.getLogger(getClass())
                        .error(e);
                    this.text = e.getMessage();
                }

                // Added after the normal path and after the second catch. Attribute offsets were
                // computed earlier, so they are not shifted by it.
                this.text += Str.NEW_LINE;
            }
        }
    }

    /**
     * Without formatting, the raw script is used directly. With formatting, the chunks' formatted
     * texts are joined in order, and an empty list gives an empty string. Qp5Helper then
     * translates each builder offset and length against the chunk list into a region of that text.
     * Entries replace any earlier ones with the same key.
     */
    private void getItemText(List<Tuples.Pair<Chunk, String>> chunkList, String script, boolean format)
    {
        if (format == false)
        {
            text = script;
        }
        else
        {
            text = chunkList.stream()
                    .map(p -> p.b)
                    .reduce((res, el) -> res.concat(el))
                    .orElse("");
        }
        Map<Object, AttributeScriptPosition> modifiedAttributePositions = new HashMap<>();
        scriptBuilder.getAttributesPositions().entrySet()
            .forEach(e -> {
                Region region = Qp5Helper.getPosition(chunkList, e.getValue().getOffset(), e.getValue().getLength(), format);
                modifiedAttributePositions.put(e.getKey(), new AttributeScriptPosition(region.getOffset(), region.getLength()));
            });    
        attributePositions.putAll(modifiedAttributePositions);
    }

    /**
     * Generates the create script for the opposite side with that side's own generator but this
     * difference's compare settings. It returns null when the opposite model is absent.
     */
    private String getTargetScript(IDifference difference, boolean isSource) throws ValueMissingException
    {
        String targetScript = null;
        IContainedObject targetModel = isSource ? difference.getTargetModel() : difference.getSourceModel();
        if (targetModel != null)
        {
            IGeneratorHelper targetGeneratorHelper = GeneratorProviderHelper.getInstance().getGenerator(targetModel);
            Map<GeneratorSettingsConstants, Object> settings = targetGeneratorHelper.createGeneratorSettings(difference.getCompareSettings());
            targetScript = targetGeneratorHelper.getCreateScript(settings).getScript();
        }
        return targetScript;
    }

    @Override
    public Image getImage()
    {
        return null;
    }

    public IDifference getDifference()
    {
        return this.difference;
    }

    @Override
    public String getName()
    {
        return "";
    }

    public ScriptBuilder getScriptBuilder()
    {
        return this.scriptBuilder;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public String getType()
    {
        return TYPE;
    }

    /**
     * Returns the field itself, not a copy; the map is empty until parsing succeeds.
     */
    public Map<Object, AttributeScriptPosition> getAttributePositions()
    {
        return attributePositions;
    }
}

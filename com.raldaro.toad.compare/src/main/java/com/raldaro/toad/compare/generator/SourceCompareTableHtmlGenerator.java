/*
 * Renders a side-by-side HTML comparison of the create scripts of two database objects in one
 * model difference. getSourceCompareTable resets the shared HTML builder and identifier manager,
 * then writes a header, a source column, an SVG column of connector elements and a target column.
 * Because these per-call fields are shared, that method is synchronized. For each column, the code
 * generates the object's create script and splits it into chunks with QP5, optionally formatted,
 * and remaps the attribute offsets. It then collects difference and highlight ranges, inserts span
 * tags at those offsets and emits one numbered div per line, wrapped by block markers from the
 * annotation positioner.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.compare.util.AttributePositionsResolver;
import com.raldaro.toad.compare.util.LineAnnotationPositionCalculator;
import com.raldaro.toad.compare.util.LineAnnotationPositions;
import com.raldaro.toad.compare.util.Qp5Helper;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ITimeObject;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.LocaleDateFormatter;
import com.raldaro.toad.util.html.Attribute;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.html.HtmlEncoder;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.function.Function;

import javax.inject.Provider;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.QP5Lib;

/**
 * It's responsible for generating compare source/ddl result.
 */
public class SourceCompareTableHtmlGenerator {
    /**
     * Replaced at the start of every getSourceCompareTable call. All private rendering methods
     * append to it, so they only work inside that call.
     */
    private HtmlBuilder htmlBuilder;
    private final Language language;
    final IContainer sourceContainer;
    final IContainer targetContainer;
    private final GeneratorProviderHelper generatorHelper;
    /**
     * Marker that QP5 is told to use as chunk terminator while a script is chunked. In this side's
     * text it is turned back into ";" before differences are computed.
     */
    private static final String TEMPORARY_CHUNK_TERMINATOR = "~~~~~";
    private final Function<Language, QP5> qp5Provider;

    private final Function<String, HighlightsCalculator> highlighter;
    private final Function<IdentifiersManager, Function<Language, ColorableDiffsAdapter>> diffsAdapter;
    private final Provider<IdentifiersManager> idManagerProvider;
    /**
     * A fresh instance comes from idManagerProvider on each getSourceCompareTable call.
     * appendDiffDefTag draws span ids from it and generateLinePaths reads its id map, so both
     * columns and the connector SVG of one table share it.
     */
    private IdentifiersManager idManager;
    private final HighlightsListsMerger highlightsMerger;
    /**
     * Curried factory: language first, then identifier manager, so a positioner can be built with
     * the current per-call idManager.
     */
    private final Function<Language, Function<IdentifiersManager, LineAnnotationPositioner>> annotationPositionerProvider;

    /**
     * Takes every collaborator as a factory or instance, so callers can supply their own;
     * createGenerator wires the default ones.
     */
    protected SourceCompareTableHtmlGenerator(
            IContainer sourceContainer,
            IContainer targetContainer,
            GeneratorProviderHelper generatorHelper,
            Function<Language, QP5> qp5Provider,
            Function<String, HighlightsCalculator> highlighter,
            Function<IdentifiersManager, Function<Language, ColorableDiffsAdapter>> diffsAdapter,
            Provider<IdentifiersManager> idManager,
            HighlightsListsMerger highlightsMerger,
            Function<Language, Function<IdentifiersManager, LineAnnotationPositioner>> annotationPositionerProvider) {

        this.sourceContainer = sourceContainer;
        this.targetContainer = targetContainer;
        this.generatorHelper = generatorHelper;
        this.qp5Provider = qp5Provider;
        this.highlighter = highlighter;
        this.diffsAdapter = diffsAdapter;
        this.idManagerProvider = idManager;
        this.highlightsMerger = highlightsMerger;
        this.annotationPositionerProvider = annotationPositionerProvider;

        // The QP5 language is looked up from the database system name of the source container's
        // platform only; the target container is not consulted.
        language = Language.findLanguage(sourceContainer.getDbModel().getPlatform().getDbSystem().name());
    }

    /**
     * One AttributePositionsResolver and one LineAnnotationPositionCalculator are shared by every
     * diffs adapter and positioner this generator builds. IdentifiersManager::new gives each table
     * its own id manager.
     */
    public static SourceCompareTableHtmlGenerator createGenerator(IContainer sourceContainer,
            IContainer targetContainer) {
        AttributePositionsResolver positionResolver = AttributePositionsResolver.getInstance();
        LineAnnotationPositionCalculator positionCalculator = new LineAnnotationPositionCalculator();
        return new SourceCompareTableHtmlGenerator(
                sourceContainer,
                targetContainer,
                GeneratorProviderHelper.getInstance(),
                (l) -> new QP5(l),
                (script) -> new HighlightsCalculator(script),
                (idManager) -> (l) -> new ColorableDiffsAdapter(l, idManager, positionResolver),
                IdentifiersManager::new,
                new HighlightsListsMerger(),
                (l) -> (idManager) -> new LineAnnotationPositioner(l, positionResolver, positionCalculator, idManager)
        );
    }

    /**
     * It generates resulting html output.
     * It builds the header and the source and target blocks of the difference by calling createSourceBlock method.
     * @param difference - compared difference
     * @return String - html output
     */
    public synchronized String getSourceCompareTable(IModelDifference difference) {
        // Both fields are reset here, so a table never carries ids or HTML from an earlier call.
        idManager = idManagerProvider.get();
        htmlBuilder = new HtmlBuilder();
        createTableHeader(difference.getSourceModel(), difference.getTargetModel());
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dTable") ));
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dRow") ));
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dCol1 res") ));
        // The source column is rendered before generateLinePaths runs, so the connector SVG is
        // built from the identifier manager in the state the source column left it.
        createSourceBlock(difference, true);
        htmlBuilder.endDiv();
        // Middle column: a 58-pixel-wide SVG with id mainsvg that holds the connector paths and
        // lines drawn between the two text columns.
        htmlBuilder.append("<div class='dCol2 res'><svg id='mainsvg' class='res' width='58' height='100%'>");
        generateLinePaths(htmlBuilder);
        htmlBuilder.append("</svg></div>");
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dCol3 res") ));
        createSourceBlock(difference, false);
        htmlBuilder.endDiv();
        htmlBuilder.endDiv();
        htmlBuilder.endDiv();
        return htmlBuilder.getHtml();
    }

    /**
     * Emits one path and two lines, for the source and target ends, per diff item known to the id
     * manager. Their classes encode the kind of change and carry the item's id, or an empty string
     * when it has none. Example: a source model "x" with a null target classifies as new/missing,
     * so all three elements get class sourceNewLine. getDifferenceClass only yields new/missing,
     * missing/new or mod/mod, so exactly one branch matches each item.
     */
    private void generateLinePaths(HtmlBuilder htmlBuilder) {
        for (IModelDifferenceItem diff : idManager.getIdMap().keySet()) {
            if (getDifferenceClass(diff, true).equals("mod") && getDifferenceClass(diff, false).equals("mod")) {
                htmlBuilder.append("<path class='modLine linePath " + idManager.getId(diff).orElse("") + "'/>");
                htmlBuilder.append("<line class='source modLine " + idManager.getId(diff).orElse("") + "'></line>");
                htmlBuilder.append("<line class='target modLine " + idManager.getId(diff).orElse("") + "'></line>");
            }
            if (getDifferenceClass(diff, true).equals("new") && getDifferenceClass(diff, false).equals("missing")) {
                htmlBuilder.append("<path class='sourceNewLine linePath " + idManager.getId(diff).orElse("") + "'/>");
                htmlBuilder.append("<line class='source sourceNewLine " + idManager.getId(diff).orElse("") + "'></line>");
                htmlBuilder.append("<line class='target sourceNewLine " + idManager.getId(diff).orElse("") + "'></line>");
            }
            if (getDifferenceClass(diff, true).equals("missing") && getDifferenceClass(diff, false).equals("new")) {
                htmlBuilder.append("<path class='targetNewLine linePath " + idManager.getId(diff).orElse("") + "'/>");
                htmlBuilder.append("<line class='source targetNewLine " + idManager.getId(diff).orElse("") + "'></line>");
                htmlBuilder.append("<line class='target targetNewLine " + idManager.getId(diff).orElse("") + "'></line>");
            }
        }
    }

    /**
     * Classifies a diff item from one side's view. A non-null source with a null or empty-string
     * target is "new" for the source side and "missing" for the target side. An empty-string or
     * null source with a non-null target is the reverse. Anything else, including both null or
     * both non-empty, is "mod". Two empty strings take the first case, since an empty string is
     * not null.
     */
    private String getDifferenceClass(IModelDifferenceItem diff, boolean source) {
        if (diff.getSourceModel() != null
                && (diff.getTargetModel() == null
                || (diff.getTargetModel() instanceof String && ((String) diff.getTargetModel()).isEmpty()))) {
            return source ? "new" : "missing";
        }
        else if ((diff.getSourceModel() instanceof String && ((String) diff.getSourceModel()).isEmpty()
                || diff.getSourceModel() == null)
                && diff.getTargetModel() != null) {
            return source ? "missing" : "new";
        }
        return "mod";
    }

    /**
     * A missing model gives an empty name. The last-modified text stays empty unless the model is
     * an ITimeObject with a non-null DDL time, which the locale date formatter then formats.
     */
    private void createTableHeader(IContainedObject sourceModel, IContainedObject targetModel) {
        String sourceName = sourceModel == null ? "" : sourceModel.getName();
        String targetName = targetModel == null ? "" : targetModel.getName();
        String sourceDdl = "";
        String targetDdl = "";

        if (sourceModel instanceof ITimeObject && ((ITimeObject) sourceModel).getLastDdlTime() != null) {
            sourceDdl = LocaleDateFormatter.getInstance().formatDateTime(((ITimeObject) sourceModel).getLastDdlTime());
        }

        if (targetModel instanceof ITimeObject && ((ITimeObject) targetModel).getLastDdlTime() != null) {
            targetDdl = LocaleDateFormatter.getInstance().formatDateTime(((ITimeObject) targetModel).getLastDdlTime());
        }

        SchemaLabel srcLabel = new SchemaLabel(sourceContainer);
        SchemaLabel tgtLabel = new SchemaLabel(targetContainer);
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dHeader") ));
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dhTable") ));
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dhRow") ));
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dhCol alignLeft") ));
        // Object and container names pass through HtmlEncoder.escapeHTML; the formatted date and
        // the label's image markup are appended as they are.
        htmlBuilder.append("<span>Source: " + HtmlEncoder.escapeHTML(sourceName) + " | Last modified: " + sourceDdl + " | </span>" + srcLabel.getImage() + "<span>" + HtmlEncoder.escapeHTML(srcLabel.getContainerName()) + "</span>");
        htmlBuilder.endDiv();
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "dhCol alignRight") ));
        htmlBuilder.append("<span>Target: " + HtmlEncoder.escapeHTML(targetName) + " | Last modified: " + targetDdl + " | </span>" + tgtLabel.getImage() + "<span>" + HtmlEncoder.escapeHTML(tgtLabel.getContainerName()) + "</span>");
        htmlBuilder.endDiv();
        htmlBuilder.endDiv();
        htmlBuilder.endDiv();
        htmlBuilder.endDiv();
    }

    /**
     * Wraps one column in an outer div that calls drawConnectors() on scroll and an inner div with
     * class leftDirection or rightDirection. A true left renders the source model.
     */
    private void createSourceBlock(IModelDifference difference, boolean left){
        String position = left ? "left" : "right";
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", new StringBuilder().append(position).append(" res").toString()),
                new Attribute("onscroll", new StringBuilder().append("drawConnectors();").toString())));
        htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", new StringBuilder().append(position).append("Direction").toString())));
        getSourceScript(difference, left);
        htmlBuilder.endDiv();
        htmlBuilder.endDiv();
    }

    @SneakyThrows
    private void getSourceScript(IModelDifference difference, boolean left) {
        IContainedObject model = left ? difference.getSourceModel() : difference.getTargetModel();
        IContainedObject otherModel = left ? difference.getTargetModel() : difference.getSourceModel();
        DatabaseObjectType modelType = model == null ? null : model.getDbModelType();
        DatabaseObjectType otherModelType = otherModel == null ? null : otherModel.getDbModelType();
        // With no model on this side the column stays empty: no script lines are written.
        if (model == null) {
            return;
        }
        IGeneratorHelper helper = generatorHelper.getGenerator(model);
        IGeneratorHelper otherHelper = generatorHelper.getGenerator(otherModel);
        int lineNum = 1;
        String source = "";
        StringBuilder sourceScript = new StringBuilder();
        StringBuilder otherSourceScript = new StringBuilder();
        // The QP5 instance is closed by try-with-resources after the whole column is written.
        // originalTerminator is read before anything changes the chunk terminator.
        try (QP5 qp5 = qp5Provider.apply(language)) {
            String originalTerminator = qp5.getShell().getChunkTerminator();
            Map<Integer, List<String>> startDiffLinePositions = new HashMap<>();
            Map<Integer, List<String>> endDiffLinePositions = new HashMap<>();
            Map<IModelDifferenceItem, LineAnnotationPositions> lineAnnotationPositions = new HashMap<>();

            try {
                // The create script of the other side is built only when a helper exists for it;
                // otherwise otherSb stays null and that side contributes nothing.
                ScriptBuilder sb = helper.getCreateScript(helper.createGeneratorSettings(difference.getCompareSettings()));
                ScriptBuilder otherSb = otherHelper == null ? null : otherHelper.getCreateScript(otherHelper.createGeneratorSettings(difference.getCompareSettings()));

                String script = sb.getScript();
                script = escapeScript(originalTerminator, qp5, script);
                // escapeScript sets the original terminator again, so the temporary one must be
                // set after each escapeScript call and before chunking.
                qp5.setChunkTerminator(TEMPORARY_CHUNK_TERMINATOR);
                // Table diffs are always formatted; otherwise Qp5Helper.shouldFormatScript decides
                // from the compare settings and both scripts. The same flag drives text extraction
                // and offset remapping, so both use the same text.
                boolean format = isTableDiff(modelType) || isTableDiff(otherModelType)
                        || Qp5Helper.shouldFormatScript(
                                difference.getCompareSettings(), 
                                script, 
                                otherSb != null ? otherSb.getScript() : null,
                                qp5
                        );

                Map<Object, AttributeScriptPosition> attributePositions = new HashMap<>();
                // executeWithChunkList drains its chunker until getChunk returns null, so a second
                // chunker over the same script is opened for the attribute-position pass.
                try(ChunkList chunker = qp5.getShell().initChunker(script)) {
                    chunker.setParseInfoVersion(QP5Lib.QP5_PARSE_INFO_V32);
                    sourceScript.append((String) executeWithChunkList(getItemText(script, format), chunker, format));
                }

                try(ChunkList chunker = qp5.getShell().initChunker(script)) {
                    chunker.setParseInfoVersion(QP5Lib.QP5_PARSE_INFO_V32);
                    // executeWithChunkList returns Object; getAttributePositions yields a Map
                    // keyed by the script builder's attribute keys with offsets into the chunk
                    // text.
                    attributePositions.putAll((Map) executeWithChunkList(getAttributePositions(sb, format), chunker, format));
                }

                String otherScript = otherSb != null ? otherSb.getScript() : null;
                // The other side's text only feeds the diffs adapter and positioner; it is never
                // rendered in this column.
                if (otherScript != null) {
                    otherScript = escapeScript(originalTerminator, qp5, otherScript);
                }
                qp5.setChunkTerminator(TEMPORARY_CHUNK_TERMINATOR);
                Map<Object, AttributeScriptPosition> otherAttributePositions = new HashMap<>();

                if (otherScript != null) {
                    try(ChunkList otherChunker = qp5.getShell().initChunker(otherScript)) {
                        otherChunker.setParseInfoVersion(QP5Lib.QP5_PARSE_INFO_V32);
                        otherSourceScript.append((String) executeWithChunkList(getItemText(otherScript, format), otherChunker, format));
                    }

                    try(ChunkList otherChunker = qp5.getShell().initChunker(otherScript)) {
                        otherChunker.setParseInfoVersion(QP5Lib.QP5_PARSE_INFO_V32);
                        otherAttributePositions.putAll((Map) executeWithChunkList(getAttributePositions(otherSb, format), otherChunker, format));
                    }
                }

                sourceScript.append(Str.NEW_LINE);
                // Diff ranges, highlights and inserted tags are all computed against this side's
                // text after this replacement.
                sourceScript = new StringBuilder(sourceScript.toString().replaceAll(TEMPORARY_CHUNK_TERMINATOR, ";"));
                // The adapter is built with the per-table idManager and language and receives both
                // texts and both attribute maps. It returns the difference ranges to color in this
                // side's text.
                List<ColorableDifference> diffList =
                        diffsAdapter.apply(idManager).apply(language).getDiffList(
                                otherSourceScript,
                                sourceScript,
                                difference,
                                left,
                                attributePositions,
                                otherAttributePositions
                        );
                // Syntax-highlight ranges from a HighlightsCalculator on this side's text are
                // merged with the difference ranges.
                List<ColorableObject> colorableList = highlightsMerger
                        .mergeLists(
                                diffList,
                                highlighter.apply(sourceScript.toString()).apply(qp5)
                        );

                LineAnnotationPositioner positioner =
                        annotationPositionerProvider.apply(language).apply(idManager);

                // Annotation positions per diff item are computed first because both line-position
                // calls below take them as input.
                lineAnnotationPositions.putAll(
                        positioner.getLineAnnotationPositions(
                                difference,
                                otherSourceScript,
                                sourceScript,
                                left,
                                attributePositions,
                                otherAttributePositions
                        )
                );

                // true selects start and false selects end positions. Both maps are keyed by the
                // line numbers that the loop below counts from 1 and hold the block ids written
                // before or after that line.
                startDiffLinePositions = positioner.getLinePositionsOfDifferences(
                        true,
                        difference,
                        otherSourceScript,
                        sourceScript,
                        left,
                        attributePositions,
                        otherAttributePositions,
                        lineAnnotationPositions
                );
                endDiffLinePositions = positioner.getLinePositionsOfDifferences(
                        false,
                        difference,
                        otherSourceScript,
                        sourceScript,
                        left,
                        attributePositions,
                        otherAttributePositions,
                        lineAnnotationPositions);

                // Each tab becomes exactly one space, so the text length and every computed offset
                // stay valid for appendTags.
                sourceScript = new StringBuilder(replaceTabs(sourceScript.toString()));
                appendTags(sourceScript, colorableList, diffList, left, lineAnnotationPositions);
                source = sourceScript.toString();
            } catch (ValueMissingException e) {
                Logger.getLogger(getClass()).error(e);
            }
            // Every whitespace character except line breaks becomes one &nbsp;, keeping spacing
            // visible while the Scanner below still sees the line breaks.
            source = replaceSpaces(source);
            // The tag builders put "@#@" where a space belongs inside the inserted span tags.
            // replaceSpaces therefore only turns script whitespace into &nbsp;. Only after that
            // are the placeholders turned back into real spaces, so the tag attributes stay
            // parseable.
            source = source.replaceAll("@#@", " ");

            // Each line becomes a line div holding a number div and a stmt div, preceded and
            // followed by any block marker divs registered for that line number.
            try (Scanner scanner = new Scanner(source)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    appendBlockTags(lineNum, startDiffLinePositions, htmlBuilder);
                    htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "line") ));
                    htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "linenumber") ));
                    htmlBuilder.append(lineNum);
                    htmlBuilder.endDiv();
                    htmlBuilder.startDiv(null, Arrays.asList(new Attribute("class", "stmt") ));
                    htmlBuilder.append(line);
                    htmlBuilder.endDiv();
                    htmlBuilder.endDiv();
                    appendBlockTags(lineNum, endDiffLinePositions, htmlBuilder);
                    lineNum++;
                }
            }
        }
    }

    @SneakyThrows
    private String escapeScript(String originalTerminator, QP5 qp5, String script) {
        String result = new String(script);
        // The chunker here splits by the script's own terminator, not the temporary one, which is
        // why the caller sets the temporary terminator again afterwards.
        qp5.setChunkTerminator(originalTerminator);
        try (ChunkList chunker = qp5.getShell().initChunker(script)) {
            List<Pair<String, Long>> terminators = new ArrayList<>(chunker.executeWithAllChunks(chunk -> new Pair<>(chunk.getTerminator(), chunk.getTerminatorOffset())));
            Collections.reverse(terminators);

            for (Pair<String, Long> terminator : terminators) {
                StringBuilder replaced = new StringBuilder(script);
                replaced.replace(
                        terminator.b.intValue(),
                        terminator.b.intValue() + terminator.a.length(),
                        TEMPORARY_CHUNK_TERMINATOR
                );
                result = replaced.toString();
            }
            result = escapeHTML(script);
        }
        return result;
    }

    /**
     * Throws NullPointerException on null input; the builder starts with a capacity of at least
     * 16.
     */
    public static String escapeHTML(String s) {
        Objects.requireNonNull(s);
        StringBuilder out = new StringBuilder(Math.max(16, s.length()));
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only <, > and & are escaped, as decimal character references; for example, '<'
            // becomes "&#60;". Quotes and all other characters are copied unchanged.
            if (c == '<' || c == '>' || c == '&') {
                out.append("&#");
                out.append((int) c);
                out.append(';');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Effect for executeWithChunkList. Unformatted, it returns the original script and ignores the
     * chunks. Formatted, it returns the chunks' formatted texts concatenated in order, or "" when
     * there are no chunks.
     */
    private Function<List<Pair<Chunk, String>>, Object> getItemText(String script, boolean format) {
        return chunkList -> {
            if (!format) {
                return script;
            }
            return chunkList.stream()
                    .map(pair -> pair.b)
                    .reduce((acc, element) -> acc.concat(element))
                    .orElse("");
        };
    }

    /**
     * Effect that maps each attribute's offset and length from the script builder's text into the
     * chunk text via Qp5Helper.getPosition, honoring the format flag and keeping the same keys.
     */
    private Function<List<Pair<Chunk, String>>, Object> getAttributePositions(ScriptBuilder scriptBuilder, boolean format) {
        return chunkList -> {
            Map<Object, AttributeScriptPosition> modifiedAttributePositions = new HashMap<>();
            scriptBuilder.getAttributesPositions().entrySet().forEach(entry -> {
                Region region = Qp5Helper.getPosition(chunkList, entry.getValue().getOffset(), entry.getValue().getLength(), format);
                modifiedAttributePositions.put(
                        entry.getKey(),
                        new AttributeScriptPosition(region.getOffset(), region.getLength())
                );
            });
            return modifiedAttributePositions;
        };
    }

    /**
     * Reads every chunk and pairs it with its formatted or raw text, depending on format, then
     * applies the effect to that list. Every collected chunk is closed in finally, even when the
     * effect throws; the chunker itself is closed by the caller.
     */
    private Object executeWithChunkList(
            Function<List<Pair<Chunk, String>>, Object> effect,
            ChunkList chunker,
            boolean format) {
        Chunk nextChunk = null;
        List<Pair<Chunk, String>> chunks = new ArrayList<>();
        while ((nextChunk = chunker.getChunk()) != null) {
            if (format) {
                chunks.add(new Pair<Chunk, String>(nextChunk, nextChunk.getFormattedText()));
            } else {
                chunks.add(new Pair<Chunk, String>(nextChunk, nextChunk.getText()));
            }
        }
        try {
            return effect.apply(chunks);
        } finally {
            chunks.stream().map(pair -> pair.a).forEach(Chunk::close);
        }
    }

    /**
     * True only for a non-null TABLE type; null means that side has no model.
     */
    private boolean isTableDiff(DatabaseObjectType modelType) {
        if (modelType != null && modelType.equals(DatabaseObjectType.TABLE)) {
            return true;
        }
        return false;
    }

    /**
     * Writes one empty block div whose class lists every id registered for this line, each
     * followed by a space. Example: ids d1 and d2 give class 'block d1 d2 '. No entry or an empty
     * list writes nothing.
     */
    private void appendBlockTags(int lineId, Map<Integer, List<String>> diffLinePositions, HtmlBuilder htmlBuilder) {
        List<String> blockIds = diffLinePositions.get(lineId);
        if (blockIds != null) {
            String ids = "";
            for (String blockId : blockIds) {
                ids += blockId + " ";
            }
            if (blockIds.size() > 0) htmlBuilder.append("<div class='block " + ids + "'></div>");
        }
    }

    /**
     * Inserts span tags at offsets computed on the untagged text. shift holds the total length
     * inserted so far, so an original offset maps to offset + shift; this relies on tags going in
     * at nondecreasing offsets. Example: a highlight over 0 to 2 with class kw inserts a
     * 19-character opening tag at 0, making shift 19. Its closing tag then goes in at 2 + 19 = 21,
     * making shift 26.
     */
    private void appendTags(
            StringBuilder sourceScript,
            List<ColorableObject> colorableList,
            List<ColorableDifference> diffList,
            boolean left,
            Map<IModelDifferenceItem, LineAnnotationPositions> lineAnnotationPositions) {
        int shift = 0;
        List<ColorableObject> mergedList = new ArrayList<>();
        mergedList.addAll(colorableList);
        mergedList.addAll(diffList);
        // Sorted by start offset. On equal starts a difference comes first, so its span opens
        // before, and encloses, the highlight's span.
        Collections.sort(mergedList, (first, second) -> {
            int subtraction = first.getStartOffset() - second.getStartOffset();
            return subtraction == 0 ? (diffList.contains(first) ? -1
                    : diffList.contains(second) ? 1 : 0) : subtraction;
        });

        // Stack of open difference spans, newest at the front.
        LinkedList<ColorableDifference> lastOpenedDiff = new LinkedList<>();
        for (ColorableObject o : mergedList) {
            // Open diffs are closed most recent first, as long as each ends at or before the
            // current start. Each end tag goes at its own end offset.
            while (!lastOpenedDiff.isEmpty() && lastOpenedDiff.getFirst().getEndOffset() <= o.getStartOffset()) {
                shift = appendEndTag(sourceScript, lastOpenedDiff.getFirst().getEndOffset(), shift);
                lastOpenedDiff.removeFirst();
            }
            // A highlight is opened and closed at once, so a highlight span never stays open
            // across other objects.
            if (colorableList.contains(o)) {
                shift = appendColorDefTag(sourceScript, o.getStartOffset(), o.getColor(), shift);
                shift = appendEndTag(sourceScript, o.getEndOffset(), shift);
            }
            if (diffList.contains(o)) {
                // Items without an entry from the positioner default to IN_DIFFERENCE_LINE, which
                // adds no position class.
                LineAnnotationPositions lineAnnotationPosition = LineAnnotationPositions.IN_DIFFERENCE_LINE;
                IModelDifferenceItem modelDifferenceItem = ((ColorableDifference) o).getDiffItem();
                if (lineAnnotationPositions.containsKey(modelDifferenceItem)) {
                    lineAnnotationPosition = lineAnnotationPositions.get(modelDifferenceItem);
                }
                shift = appendDiffDefTag(sourceScript, o.getStartOffset(), o.getColor(), ((ColorableDifference) o).getDiffItem(), lineAnnotationPosition, shift, left);
                lastOpenedDiff.addFirst((ColorableDifference) o);
            }
        }
        // Differences still open after the last object are closed newest first, each at its own
        // end offset.
        while (!lastOpenedDiff.isEmpty()) {
            shift = appendEndTag(sourceScript, lastOpenedDiff.getFirst().getEndOffset(), shift);
            lastOpenedDiff.removeFirst();
        }
    }


    /**
     * Builds a difference's opening span. Its class holds the side (source or target), that side's
     * difference class, aboveLine, underLine or nothing, and a new id from idManager. A click
     * calls highlightPair. "@#@" stands for each space, and the returned shift has grown by the
     * tag length.
     */
    private int appendDiffDefTag(StringBuilder sourceScript, int offset, String color, IModelDifferenceItem diff, LineAnnotationPositions linePosition, int shift, boolean left) {
        String side = left ? "source" : "target";
        String diffClass = getDifferenceClass(diff, left);
        String lineAnnotationPos = "";
        if (linePosition == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE) {
            lineAnnotationPos = "aboveLine";
        } else if (linePosition == LineAnnotationPositions.UNDER_DIFFERENCE_LINE) {
            lineAnnotationPos = "underLine";
        }
        String spanDef = new StringBuilder()
                .append("<span@#@class=\"")
                .append(side)
                .append("@#@")
                .append(diffClass)
                .append("@#@")
                .append(lineAnnotationPos)
                .append("@#@")
                .append(idManager.generateNextId(diff))
                .append("\"@#@")
                .append("onclick='highlightPair(this)'>")
                .toString();
        sourceScript.insert(offset + shift, spanDef);
        return shift + spanDef.length();
    }

    /**
     * Opening span whose class is the highlight's color name, inserted at offset + shift; returns
     * the shift grown by the tag length.
     */
    private int appendColorDefTag(StringBuilder sourceScript, int offset, String color, int shift) {
        String spanDef = new StringBuilder()
                .append("<span@#@class=\"")
                .append(color)
                .append("\">")
                .toString();
        sourceScript.insert(offset + shift, spanDef);
        return shift + spanDef.length();
    }

    /**
     * The closing tag is seven characters, so shift grows by 7.
     */
    private int appendEndTag(StringBuilder sourceScript, int offset, int shift) {
        sourceScript.insert(offset + shift, "</span>");
        return shift + "</span>".length();
    }

    /**
     * \n, \r, U+2028, U+2029 and U+0085 are removed from the whitespace class, so lines survive;
     * for example, two spaces become "&nbsp;&nbsp;".
     */
    private String replaceSpaces(String originalString) {
        return originalString.toString().replaceAll("[\\s&&[^\\n\\r\\u2029\\u2028\\u0085]]", "&nbsp;");
    }

    private String replaceTabs(String originalString) {
        return originalString.toString().replaceAll("\\t", " ");
    }
}

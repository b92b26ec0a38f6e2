/*
 * Wraps a native SQL parser shell that splits text into chunks, parses each chunk, and turns the
 * results of XPath queries into tokens, statements, aliases, named units and error messages held
 * by chunk-info and parse-tree objects. The constructor opens the shell only for a supported
 * language once the registry is ready. Entry points check readiness through createChunkList or
 * isReady and return null, INVALID, EMPTY or the input text when it is false. Chunk lists, XPath
 * iterators and items are closed by try-with-resources, and close releases the shell, so instances
 * fit inside execute or executeWithResult. Three cached chunk infos and the last parse tree let
 * repeated calls on unchanged text skip reparsing.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenTreeSet;
import com.raldaro.toad.qp5.compound.ParameterType;
import com.raldaro.toad.qp5.compound.ParsedConstant;
import com.raldaro.toad.qp5.compound.ParsedException;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.qp5.compound.ParsedVariable;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.expression.DummyExpressionResolver;
import com.raldaro.toad.qp5.expression.IExpressionResolver;
import com.raldaro.toad.qp5.expression.JsonExpressionResolver;
import com.raldaro.toad.qp5.intellisense.AssistInfo;
import com.raldaro.toad.qp5.intellisense.AssistInfoParser;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5.internal.Statement;
import com.raldaro.toad.qp5.nr.NameResolutionResolver;
import com.raldaro.toad.qp5.util.IdentifierQuoter;
import com.raldaro.toad.qp5.util.ModelTypeParser;
import com.raldaro.toad.qp5.xpath.XPathExpresion;
import com.raldaro.toad.util.functions.Result;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.Message;
import qp5j.MessageList;
import qp5j.PiItem;
import qp5j.Shell;
import qp5j.XPathIter;
import qp5j.XPathObj;

public class QP5 extends StringParser implements AutoCloseable
{

    /**
     * Word appended after the text before the caret, so that the error messages in setMessageInfos
     * report what the parser expected at that point.
     */
    private static final String QP5_STOP_PARSING_HERE = "QP5_STOP_PARSING_HERE";
    /**
     * parse(String, int, int) reuses the cached tree for identical text only when that text is
     * shorter than this many characters.
     */
    private static final int ALL_TEXT_MAX = 1000;
    /**
     * Matches common table entries; addComplex runs it after COMPLEX_ALIAS_XPATH, so one chunk can
     * collect aliases from both queries.
     */
    private static final String COMPLEX_ALIAS_WITH_AS_XPATH = "//COMMON_TABLE_LIST/COMMON_TABLE";
    /**
     * Matches any node that has an ALIAS child; each match becomes a complex alias of the chunk.
     */
    private static final String COMPLEX_ALIAS_XPATH = "//*[child::ALIAS]";
    /**
     * Characters that setMessageInfos treats as ending the word before the caret; the greatest
     * last index among them wins.
     */
    private static final char[] LAST_INDEX_CHARS = { ' ', '\n', '\t', '(' };
    /**
     * Chunk type ids for which isDropChunkType returns true; the search is linear, so order and
     * duplicates do not change the answer.
     */
    private static final int DROP_TYPES[] = { 80, 81, 82, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 105, 106, 107, 108, 109, 110, 111, 112, 253, 254, 255, 256, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268, 283, 284, 285, 286, 287, 368, 369, 370, 371, 372, 373, 374, 375, 376, 377, 378, 379, 380, 381, 382, 383, 384, 385, 386, 387, 388, 389, 407, 410, 542, 649, 656, 677, 706, 707, 708, 709, 732, 733, 734, 736, 735, 737, 770, 793, 807, 808, 809, 810, 811, 812, 822, 873, 877, 880, 883, 963, 972, 1005, 1008, 1011, 1015, 1023, 1026, 1029, 1058, 1059, 1113, 1121, 1132, 1133, 1134, 1135, 1144, 1145, 1146, 1161, 1162, 1163, 1164, 1168, 1176, 1177, 1212, 1213, 1214, 1215, 1218, 1229, 1230, 1231, 1232, 1257, 1258, 1269, 1273, 1274, 1282, 1285, 1310, 1368, 1369, 1370, 1371, 1372, 1373, 1374, 1375, 1376, 1377, 1378, 1379, 1380, 1381, 1382, 1383, 1405, 1408, 1413, 1416, 1424, 1431, 1432, 1433, 1441, 1442, 1473, 1474, 1475, 1510, 1511, 1512, 1513, 1514, 1515, 1517, 1524, 1549, 1550, 1551, 1552, 1553 };
    /**
     * Last result of the chunk function used by getFullParseInfo and getFastParseInfo; reused
     * while isLastUsedChunk matches the visible range.
     */
    private IFullChunkInfo fullChunk = INVALID;
    /**
     * Result of the last getFastParseInfo parse; reused while it contains the requested offset.
     */
    private IFullChunkInfo fastChunk = INVALID;
    /**
     * Last chunk built by getContentAssistInfo; reused for the same chunk text, with its messages
     * recomputed for the new position.
     */
    private IFullChunkInfo contentAssistChunk = INVALID;
    protected final Logger logger = Logger.getLogger(QP5.class);
    /**
     * Tree from the last parse(String, int, int) call; its regions also feed getContentAssistInfo.
     */
    private ParseTree parseTree = IParseTree.EMPTY;
    /**
     * True only when the constructor created a shell; every parsing path checks it before touching
     * shell.
     */
    private boolean ready;
    private Shell shell;
    /**
     * Quotation rules for the language; addTokens wraps it in an IdentifierQuoter for name
     * resolution.
     */
    private final QP5LanguageQuotationSupplier quotationSupplier;
    /**
     * Passed to name resolution in addTokens to interpret model types for the language.
     */
    private final ModelTypeParser modelTypeParser;

    /**
     * Delegates to QP5Internal, which supplies the compiled XPath object for a language and parser
     * setting.
     */
    public static XPathObj getXpathObject(Language language, ParserSetting strategy) {
        return QP5Internal.getXpathObject(language, strategy);
    }

    /**
     * Creates an instance, hands it to the consumer and closes its shell when the block ends, also
     * when the consumer throws.
     */
    public static void execute(Language language, Consumer<QP5> consumer){
        try(QP5 qp5 = new QP5(language)){
            consumer.accept(qp5);
        }
    }

    /**
     * Same lifecycle as execute, returning what the function computes before the shell is closed.
     */
    public static<T> T executeWithResult(Language language, Function<QP5, T> consumer){
        try(QP5 qp5 = new QP5(language)){
            return consumer.apply(qp5);
        }
    }

    /**
     * A null result from the function becomes an empty Optional.
     */
    public static<T> Optional<T> executeWithOptionalResult(Language language, Function<QP5, T> consumer){
        return Optional.ofNullable(executeWithResult(language, consumer));
    }

    /**
     * A shell is created only for a non-null language other than UNSUPPORTED while QP5Registry is
     * ready; any Throwable during creation is logged and leaves ready false and shell null, so
     * later calls fall back instead of failing. The quotation supplier and model type parser are
     * built in every case.
     */
    @Deprecated
    public QP5(Language language) {
        super(language);
        if(language != null && language != Language.UNSUPPORTED && QP5Registry.isReady()) {
            try {
                shell = new Shell(language.getId());
                ready = true;
                Logger.getLogger(this.getClass()).debug(NLS.bind("Initializing QP5 shell with version: {0}", Shell.getFullProductVersion()));
            } catch(Throwable e) {
                Logger.getLogger(this.getClass()).error(e);
                ready = false;
                shell = null;
            }
        } else {
            ready = false;
            shell = null;
            Logger.getLogger(this.getClass()).warn("Language: " + language + ", ready = false");
        }
        quotationSupplier = new QP5LanguageQuotationSupplier(language);
        modelTypeParser = ModelTypeParser.forLanguage(language);
    }

    /**
     * Collects aliases from both queries into the same chunk info, COMPLEX_ALIAS_XPATH first.
     */
    private void addComplex(Chunk chunk, IChunkInfo chunkInfo) {
        addComplex(chunk, chunkInfo, COMPLEX_ALIAS_XPATH);
        addComplex(chunk, chunkInfo, COMPLEX_ALIAS_WITH_AS_XPATH);
    }
    /**
     * Reads matches until getPiItem returns null, closing each item after use; items with a
     * negative offset or zero size are skipped, so no empty alias is stored.
     */
    private void addComplex(Chunk chunk, IChunkInfo chunkInfo, String xPath) {
        try(XPathIter xpi = chunk.createXPathIterator(xPath)) {
            while(true) {
                try(PiItem pii = xpi.getPiItem()) {
                    if(pii == null) {
                        break;
                    }
                    int offset = (int)pii.getOffset();
                    int size = (int)pii.getSize();
                    String value = pii.getSqlText();

                    if(offset >= 0 && size > 0){
                        FlatTokenContainer ft = new FlatTokenContainer(chunkInfo, offset, size, value);
                        chunkInfo.addComplexAlias(ft);
                    }
                }
            }
        }
    }

    /**
     * Runs the language's STATEMENTS query and stores each match as a Statement, with the item tag
     * mapped to a StatementCat; items with a negative offset or zero size are skipped.
     */
    private void addStatements(Chunk chunk, IChunkInfo region) {
        final XPathObj xpo = QP5Internal.getXpathObject(getLanguage(), ParserSetting.STATEMENTS);

        try(XPathIter xpi = chunk.createXPathIterator(xpo)) {
            while(true) {
                try(PiItem pii = xpi.getPiItem()) {
                    if(pii == null) {
                        break;
                    }
                    StatementCat cat = StatementCat.getByInt((int)pii.getTag());
                    int offset = (int)pii.getOffset();
                    int size = (int)pii.getSize();
                    String value = pii.getSqlText();

                    if(offset >= 0 && size > 0) {
                        final Statement statement = new Statement(region, offset, size, cat, value);
                        region.addStatement(statement);
                    }
                }
            }
        }
    }

    /**
     * Builds one Token per match of the strategy's query, with the tag mapped to a Category, and
     * copies non-empty value and type attributes plus the attribute pairs from name resolution.
     * OFF returns before any query, so in that case no MySQL revoke identifiers are added either.
     */
    protected void addTokens(Chunk chunk, IChunkInfo region, ParserSetting parseStrategy,  ParseTree tree ) {
        if(parseStrategy == ParserSetting.OFF) {
            return;
        }

        // Start time for the debug log of how long token creation took.
        long start = System.currentTimeMillis();
        XPathObj xpo = QP5Internal.getXpathObject(getLanguage(), parseStrategy);
        try(XPathIter xpi = chunk.createXPathIterator(xpo)) {
            // One quoter serves every item of this chunk.
            IdentifierQuoter identifierUnquoter = new IdentifierQuoter(quotationSupplier);
            while(true) {
                try(PiItem pii = xpi.getPiItem()) {
                    if(pii == null) {
                        break;
                    }
                    Category cat = Category.getByInt((int)pii.getTag());
                    int offset = (int)pii.getOffset();
                    int size = (int)pii.getSize();
                    // Zero-size items yield no token; try-with-resources still closes the item on
                    // continue.
                    if(size == 0) {
                        continue;
                    }
                    Token token = new Token(offset, size, cat, pii.getSqlText());
                    if(!Str.isEmpty(pii.getAttributeValue("value"))) {
                        token.addAttribute("value", pii.getAttributeValue("value"));
                    }
                    if(! Str.isEmpty(pii.getAttributeValue("type"))) {
                        token.addAttribute("type", pii.getAttributeValue("type"));
                    }
                    // Adds the attribute pairs that name resolution derives from the item, using
                    // the quoter and model type parser.
                    NameResolutionResolver.getInstance().resolveAttributes(pii, identifierUnquoter, modelTypeParser).forEach(token::addAttribute);
                    region.addToken(token);
                }
            }
        }

        // Runs after the query tokens, so the revoke identifiers are added to the same region on
        // top of them.
        addMySqlRevokeIdentifiers(region);
        logger.debug("Tokens creation : " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * For MySQL or MariaDB REVOKE chunks, splits the chunk text on single spaces. Each word
     * containing a dot gives one identifier token per dot-separated part; a word containing @
     * gives tokens for the word before it and for the word itself. Offsets are the first indexOf
     * in the chunk text plus the region offset: in "REVOKE SELECT ON db.tbl FROM u" with region
     * offset 100, "db" is found at 17 and gets offset 117. Any exception stops the loop, and
     * tokens already added stay.
     */
    private void addMySqlRevokeIdentifiers(IChunkInfo region) {
        try {
            final ChunkType chunkType = region.getChunkType();
            if((getLanguage() == Language.MYSQL || getLanguage() == Language.MARIADB) && chunkType == ChunkType.REVOKE) {
                String text = region.getText();
                String[] splitedText = text.split(" ");
                for(int i = 0; i < splitedText.length; i++) {
                    String partOfText = splitedText[i];
                    if(partOfText.contains(".")) {
                        String[] parts = partOfText.split("\\.");

                        for(String ident : parts) {
                            // indexOf finds the first occurrence, so a part that repeats earlier
                            // in the text gets the earlier position.
                            Token token = new Token(text.indexOf(ident) + region.getOffset(), ident.length(), Category.IDENTIFIER, ident);
                            token.addAttribute("value", ident);
                            region.addToken(token);
                        }
                    } else if(partOfText.contains("@")) {
                        if(i - 1 >= 0) {
                            String username = splitedText[i - 1];
                            Token token = new Token(text.indexOf(username) + region.getOffset(), username.length(), Category.IDENTIFIER, username);
                            token.addAttribute("value", username);
                            region.addToken(token);
                        }
                        String host = partOfText;
                        Token token = new Token(text.indexOf(host) + region.getOffset(), host.length(), Category.IDENTIFIER, host);
                        token.addAttribute("value", host);
                        region.addToken(token);
                    }
                }
            }
        } catch(Exception e) {
            // errors here are ignored
        }
    }

    /**
     * Returns null when no shell is ready; every caller checks for null before use. The parse info
     * version set here is also set on each chunk before it is queried.
     */
    @Override
    public ChunkList createChunkList(String text) {
        if(! isReady()) {
            return null;
        }

        ChunkList chl = shell.initChunker(text);
        chl.setParseInfoVersion(32L);

        return chl;
    }

    /**
     * Parses only the visible part of the tree text and builds a ChunkInfo for each chunk: tokens
     * for the strategy, collected information, statements and aliases. CREATE chunks also get
     * their named units, and a chunk with no name token gets one from makeUnitName. The infos are
     * sorted in a TreeSet and added to the tree.
     */
    @Override
    public void deepParse(IParseTree parseTree, ParserSetting strategy)
    {
        long start = System.currentTimeMillis();
        ParseTree tree = (ParseTree)parseTree;
        TreeSet<IChunkInfo> chunks = new TreeSet<>();
        // FULL is lowered to BASE for long text; with the default limit, a 60000-character text
        // asked for FULL is parsed with BASE, and every other strategy passes through unchanged.
        ParserSetting parseStrategy = ( strategy == ParserSetting.FULL && tree.getText().length() > getTextLimit() ) ? ParserSetting.BASE : strategy;

        // Padded so that chunk offsets index the full tree text, see getVisibleText.
        final String visibleText = getVisibleText(tree);
        // A null list, when the shell is not ready, leaves the tree without chunks.
        try(final ChunkList chl = createChunkList(visibleText)){
            if(chl != null){
                chunks.addAll( chl.executeWithAllChunks(chunk -> {
                    chunk.setParseInfoVersion(32L);
                    ChunkInfo chunkInfo = createChunkInfo(tree, chunk);
                    addTokens(chunk, chunkInfo, parseStrategy, tree);
                    chunkInfo.collectInformation(chunk, new ComplexTokensParser());
                    addStatements(chunk, chunkInfo);
                    addComplex(chunk, chunkInfo);

                    if(chunkInfo.getType().isCreate()) {
                        // Only the first node under CREATE becomes the root for parseNamedUnit.
                        try(XPathIter iter = chunk.createXPathIterator("//CREATE/*")){
                            try(PiItem root = iter.getPiItem()){
                                if(root != null) {
                                    parseNamedUnit(chunkInfo, root, visibleText);
                                }
                            }
                        }
                    }

                    // Falls back to a generated name when parseNamedUnit found no qualified name
                    // or never ran.
                    if(chunkInfo.getNameToken() == null) {
                        chunkInfo.makeUnitName();
                    }

                    return chunkInfo;
                })) ;
                tree.addChunks(chunks);
            }
        }
        logger.debug("QP5 XPath called: " + (System.currentTimeMillis() - start) + "ms");
    }
    /**
     * Returns the text from the first visible region's offset to the last one's end, left-padded
     * with spaces to keep its offsets; for regions from 10 to 30 it takes 20 characters and pads
     * them to 30, with positions 0 to 9 blank. With no visible region the result is empty.
     */
    String getVisibleText(final ParseTree tree) {
        TreeSet<IParseInfo> visibleRegions = tree.getVisibleRegions();
        if(visibleRegions.isEmpty()) {
            return "";
        }
        IParseInfo firstChunk = visibleRegions.first();
        IParseInfo lastChunk = visibleRegions.last();
        String text = tree.getText().substring(firstChunk.getOffset(), lastChunk.getEndOffset());
        // Pad the text before the first visible chunk with spaces so that
        // offsets stay the same as in the full text
        return Str.lpad(text,firstChunk.getOffset() + text.length(), ' ');

    }
    /**
     * Character count above which deepParse lowers FULL to BASE and getFullParseInfo takes the
     * fast path; subclasses may override.
     */
    protected int getTextLimit() {
        return 50000;
    }

    /**
     * Built over the whole tree text, so offsets from the padded visible text index it directly.
     */
    protected ChunkInfo createChunkInfo(ParseTree tree, Chunk chunk) {
        return new ChunkInfo(chunk.getName(), (int)chunk.getChunkType(), (int)chunk.getOffset(), (int)chunk.getSize(), (int)chunk.getTerminatorOffset(), (int)chunk.getTerminatorSize(), tree.getText(),getExpressionResolver());
    }

    /**
     * JSON gets the JSON resolver; every other language gets the dummy resolver.
     */
    protected IExpressionResolver getExpressionResolver() {
        switch (getLanguage()) {
            case JSON:
                return JsonExpressionResolver.getInstance();

            default:
                return DummyExpressionResolver.getInstance();
        }
    }

    /**
     * Offsets come from the caller rather than from the chunk, so both full parse and content
     * assist can pass their own values.
     */
    protected IFullChunkInfo createFullChunkInfo(String text, Chunk chunk, int offset, int size, int tOffset, int tSize) {
        return new FullChunkInfo(chunk.getName(), (int)chunk.getChunkType(), offset, size, tOffset, tSize, text,getExpressionResolver());
    }

    /**
     * Only ParseTree instances receive messages; the tree text is chunked and parsed again through
     * getErrorMessages.
     */
    @Override
    public void findSyntaxErrors(IParseTree parseTree) {
        if (parseTree instanceof ParseTree) {
            ((ParseTree)parseTree).setErrorMessages(getErrorMessages(parseTree.getText()));
        }
    }

    @Override
    public String formatWithErrorHandling(String s, Supplier<Boolean> forceFormatting) {
        logger.debug("Formatting...");
        if(Str.isEmpty(s)) {
            return "";
        }
        try(ChunkList chl = createChunkList(s)) {
            // Counts processed chunks so appendUnformattedText knows whether a separator is
            // needed; an AtomicInteger because the lambda cannot assign a local.
            AtomicInteger chunkCount = new AtomicInteger(0);
            if(chl != null) {
                StringBuilder buffer = new StringBuilder();
                chl.executeWithAllChunks(chunk -> {
                    chunk.parse();
                    if (chunk.hasErrorMessages()) {
                        if(forceFormatting.get()){
                            buffer.append(chunk.getFormattedText());
                        }else {
                            appendUnformattedText(chunkCount, buffer, chunk);
                        }
                    }else {
                        buffer.append(chunk.getFormattedText());
                    }
                    chunkCount.incrementAndGet();

                    return null;
                });
                return buffer.toString();
            }
        }

        return s;
    }

    /**
     * Appends the trimmed chunk text, adding the terminator when it is missing, and puts two
     * newlines before it unless it is the first chunk: "select 1" with terminator ";" becomes
     * "select 1;". Formatted chunks get no separator here.
     */
    private void appendUnformattedText(AtomicInteger chunkCount, StringBuilder buffer, Chunk chunk) {
        String text = chunk.getText().trim();
        String terminator = chunk.getTerminator();
        text = text.endsWith(terminator) ? text : text + terminator;
            buffer.append(chunkCount.get() > 0 ? Str.NEW_LINE + Str.NEW_LINE : "");
            buffer.append(text);
    }

    @Override
    public String format(String s) {
        logger.debug("Formatting...");
        if(Str.isEmpty(s)) {
            return "";
        }

        try(ChunkList chl = createChunkList(s)) {
            AtomicInteger chunkCount = new AtomicInteger(0);
            if(chl != null) {
                StringBuilder buffer = new StringBuilder();
                chl.executeWithAllChunks(chunk -> {
                    chunk.parse();
                    if (!chunk.hasErrorMessages()) {
                        buffer.append(chunk.getFormattedText());

                    } else {
                        appendUnformattedText(chunkCount, buffer, chunk);
                    }
                    chunkCount.incrementAndGet();

                    return null;
                });
                return buffer.toString();
            }
        }

        return s;
    }

    /**
     * Hook for subclasses that need their own message type.
     */
    protected MessageInfo createMessageInfo(Message message, AssistInfo assistInfo) {
        return new MessageInfo(message, assistInfo);
    }

    /**
     * Parses the content and returns one message info per parser message, each with assist info
     * parsed over the whole content at the message's ending offset. Blank or null content gives an
     * immutable empty list; without a shell or with an invalid chunk list the returned list is
     * empty and mutable.
     */
    public List<IMessageInfo> getErrorMessages(String content) {
        if(content == null || content.trim().length() == 0) {
            return Collections.emptyList();
        }
        try(ChunkList chl = createChunkList(content)) {
            List<IMessageInfo> infos = new ArrayList<>();
            if(chl != null && chl.isValid()){
                chl.executeWithAllChunks(chunk -> {
                    chunk.setParseInfoVersion(32L);
                    chunk.parse();
                    MessageList list = chunk.getMessageList();
                    if(list != null) {
                        // Reads messages until getMessage returns null.
                        for(Message message = list.getMessage(); message != null; message = list.getMessage()) {
                            AssistInfo a = new AssistInfoParser().parse(getLanguage(), content, message.getEndingOffset());
                            MessageInfo info = this.createMessageInfo(message, a);
                            infos.add(info);
                        }
                    }
                    return null;
                });
            }
            return infos;
        }
    }

    public Shell getShell() {
        return shell;
    }

    /**
     * Chunks the tree text again, runs the TOKENS query on each chunk and merges the per-chunk
     * sets into one TokenTreeSet; without a shell the set is empty.
     */
    public Set<IToken> getTokens(IParseTree tree) {
        int textLength = tree.getText().length();
        XPathObj xpo = QP5.getXpathObject(getLanguage(), ParserSetting.TOKENS);

        try(ChunkList chl = createChunkList(tree.getText())) {
            if(chl != null){
                return chl.executeWithAllChunks(chunk -> collectTokens(textLength, xpo, chunk)).stream()
                        .flatMap(Set::stream)
                        .collect(Collectors.toCollection(TokenTreeSet::new));
            }
        }
        return new TokenTreeSet();
    }
    /**
     * Comment items are recognized by tag, others by their cat attribute: keyword to KEYWORD,
     * identifier to DBO, literal to LITERAL. The textLength bound keeps every token inside the
     * tree text.
     */
    private TokenTreeSet collectTokens(int textLength, XPathObj xpo, Chunk chunk) {
        TokenTreeSet set = new TokenTreeSet();
        chunk.setParseInfoVersion(32L);

        try(XPathIter xpi = chunk.createXPathIterator(xpo)) {
            while(true) {
                try(PiItem pii = xpi.getPiItem()) {
                    if(pii == null) {
                        break;
                    }
                    int offset = (int)pii.getOffset();
                    int size = (int)pii.getSize();
                    // Empty items and items outside the text are skipped. Non-comment items whose
                    // cat is not keyword, identifier or literal are dropped.
                    if(offset >= 0 && size > 0 && offset + size <= textLength) {
                        if(pii.getTag() == Category.COMMENT.getId()) {
                            set.add(new Token(offset, size, Category.COMMENT, pii.getValue()));
                        } else {
                            String category = pii.getAttribute("cat").getValue();
                            if("keyword".equals(category)) {
                                set.add(new Token(offset, size, Category.KEYWORD, pii.getValue()));
                            } else if("identifier".equals(category)) {
                                set.add(new Token(offset, size, Category.DBO, pii.getValue()));
                            } else if("literal".equals(category)) {
                                set.add(new Token(offset, size, Category.LITERAL, pii.getValue()));
                            }
                        }
                    }
                }
            }
        }
        return set;
    }


    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public IFullChunkInfo getFullParseInfo(int position, int visibleOffset, int visibleSize, final String text, final boolean lastChunk) {
        try {
            if (isLastUsedChunk(visibleOffset, visibleSize, text, fullChunk)) {
                return fullChunk;
            }
        } catch (final Throwable e) {
            return INVALID;
        }
        if (text.length() > getTextLimit()) {
            return getFastParseInfo(position, text);
        }

        return parse(position, visibleOffset, visibleSize, text, lastChunk);
    }
    /**
     * Chunks only the visible slice, left-padded with spaces to its end so that offsets match the
     * full text: offset 5 and size 10 take characters 5 to 14 and pad them to 15. The first chunk
     * accepted by the chunk function is the result; none, or no shell, gives INVALID.
     */
    private IFullChunkInfo parse(final int position, final int visibleOffset, final int visibleSize, final String text, final boolean lastChunk) {
        long start = System.currentTimeMillis();
        try(ChunkList chunkList = isReady() ? shell.initChunker(Str.lpad(text.substring(visibleOffset, visibleOffset + visibleSize), visibleOffset + visibleSize, ' ')) : null) {
            if(chunkList != null) {
               return chunkList.executeWithChunksUntilSuccess(createChunkFunction(position, text, lastChunk, start)).orElse(INVALID);
            }
        }
        logger.debug("QP5 full parse info: " + (System.currentTimeMillis() - start) + "ms.");
        return INVALID;
    }
    /**
     * A chunk is accepted when lastChunk is true or the position lies from its offset to the end
     * of its terminator, inclusive: a chunk at 10 with its terminator at 25 and size 1 accepts
     * positions 10 to 26. With lastChunk true every chunk passes the test. The accepted chunk is
     * fully built, stored in fullChunk and returned.
     */
    private Function<Chunk, Result<IFullChunkInfo>> createChunkFunction(final int position, final String text, final boolean lastChunk, final long start) {
        return chunk -> {
            final int offset = (int)chunk.getOffset();
            final int size = (int)chunk.getSize();
            final int tOffset = (int)chunk.getTerminatorOffset();
            final int tSize = (int)chunk.getTerminatorSize();
            // The non-short-circuit operators act on plain booleans, so the result equals that of
            // || and &&.
            if (! (lastChunk | (offset <= position & (tOffset + tSize) >= position))) {
                return Result.failure("Not found");
            }
            IFullChunkInfo chunkInfo = createFullChunkInfo(text, chunk, offset, size, tOffset, tSize);
            chunk.setParseInfoVersion(32L);
            addTokens(chunk, chunkInfo, getContetAssistParserSettings(), null);
            addStatements(chunk, chunkInfo);
            addComplex(chunk, chunkInfo);
            chunkInfo.collectInformation(chunk, new ComplexTokensParser());
            setMessageInfos(position, chunkInfo, text);
            // Cached so the next getFullParseInfo call for the same range skips parsing.
            fullChunk = chunkInfo;
            logger.debug("QP5 full parse info: " + (System.currentTimeMillis() - start) + "ms.");
            return Result.of(fullChunk);
        };
    }

    @Override
    public IFullChunkInfo getContentAssistInfo(final int position, String txt) {
        final ContentAssistInfo caInfo = prepareContentAssist(position, txt, parseTree.getRegions());

        try {
            if (isLastUsedChunk(caInfo.offset, caInfo.size, caInfo.text, contentAssistChunk)) {
                setMessageInfos(position, contentAssistChunk, caInfo.text);
                return contentAssistChunk;
            }
        } catch (final Throwable e) {
            return INVALID;
        }

        long start = System.currentTimeMillis();
        Optional<IFullChunkInfo> result = Optional.of(INVALID);
        try (ChunkList chunkList = isReady() ? shell.initChunker(caInfo.text) : null) {
            if(chunkList != null) {
                result = chunkList.executeWithChunksUntilSuccess(chunk -> {
                    final int offset = (int) chunk.getOffset();
                    final int size = (int) chunk.getSize();
                    final int tOffset = (int) chunk.getTerminatorOffset();
                    final int tSize = (int) chunk.getTerminatorSize();

                    // && binds tighter than ||: the test is (a last chunk exists and its offset
                    // equals this one) or (the position lies within the chunk and its terminator).
                    if (caInfo.lastChunk != null && caInfo.lastChunk.getOffset() == offset || (offset <= position && (tOffset + tSize) >= position)) {
                        IFullChunkInfo chunkInfo = createFullChunkInfo(caInfo.text, chunk, offset, size, tOffset, tSize);
                        chunk.setParseInfoVersion(32L);
                        addTokens(chunk, chunkInfo, getContetAssistParserSettings(), null);
                        addStatements(chunk, chunkInfo);
                        addComplex(chunk, chunkInfo);
                        chunkInfo.collectInformation(chunk, new ComplexTokensParser());
                        setMessageInfos(position, chunkInfo, caInfo.text);
                        contentAssistChunk = chunkInfo;
                        logger.debug("QP5 content assist info: " + (System.currentTimeMillis() - start) + "ms.");
                        return Result.of(contentAssistChunk);
                    }

                    return Result.failure("Not found");
                });
            }
        }
        logger.debug("QP5 content assist info: " + (System.currentTimeMillis() - start) + "ms.");
        return result.orElse(INVALID);
    }
    /**
     * Overridable parser setting used for tokens in both full parse and content assist.
     */
    protected ParserSetting getContetAssistParserSettings() {
        return ParserSetting.CONTENT_ASSIST;
    }

    /**
     * Cuts the text to the span from the chunk start to the caret when the caret is inside the
     * text and after the chunk start, and otherwise keeps the whole text. Without trailing
     * whitespace it collects messages for the text with the marker appended, plus for the text up
     * to the last separator; with trailing whitespace the text plus the marker is parsed once. For
     * "SELECT * FR" it parses "SELECT * FR QP5_STOP_PARSING_HERE" and, with the last space at 8,
     * "SELECT * QP5_STOP_PARSING_HERE".
     */
    private void setMessageInfos(int position, IFullChunkInfo chunkInfo, String text) {
        List<IMessageInfo> infos = new ArrayList<>();
        String t = text;
        if (position < t.length() && position >= 0 && chunkInfo.getOffset() < t.length() && chunkInfo.getOffset() < position) {
            t = t.substring(chunkInfo.getOffset(), position);
        }

        // Empty text returns without setting messages, so the chunk keeps any it already had.
        if (t.length() <= 0) {
            return;
        }

        String trimmed = Str.trimRight(t);

        if (trimmed.length() == t.length()) {
            for (IMessageInfo info : this.getErrorMessages(trimmed + " " + QP5_STOP_PARSING_HERE)) {
                ((MessageInfo) info).filterExpectedKeywords();
                infos.add(info);
            }
            // Each lastIndexOf returns -1 when the character is absent, so spaceIndex stays 0 when
            // none appears.
            int spaceIndex = 0;
            for (char lastChar : LAST_INDEX_CHARS) {
                spaceIndex = Math.max(spaceIndex, t.lastIndexOf(lastChar));
            }
            // A separator found only at index 0 also leaves spaceIndex 0, and then only the marker
            // is parsed.
            if (spaceIndex > 0) {
                String x = t.substring(0, spaceIndex + 1);
                x = x.trim() + " " + QP5_STOP_PARSING_HERE;
                infos.addAll(this.getErrorMessages(x));
            } else {
                infos.addAll(this.getErrorMessages(QP5_STOP_PARSING_HERE));
            }
        } else {
            // The trailing whitespace already separates the text from the marker, so none is
            // inserted.
            infos.addAll(this.getErrorMessages(t + QP5_STOP_PARSING_HERE));
        }

        chunkInfo.setContentAssistMessages(infos);
    }

    @Override
    public IParseTree parse(String s, int visibleOffset, int visibleSize) {
        if (Str.isEmpty(s) || visibleOffset < 0 || visibleSize < 0) {
            parseTree = IParseTree.EMPTY;
            return parseTree;
        }
        if (parseTree.getText().equals(s) && parseTree.getText().length() < ALL_TEXT_MAX) {
            return parseTree;
        }
        final long start = System.currentTimeMillis();
        try(ChunkList chl = createChunkList(s)){
            long end = System.currentTimeMillis();
            logger.debug("QP5 findRegions (visible offset: " + visibleOffset + ", visibleSize: " + visibleSize + "): " + (end - start) + "ms.");
            if(chl != null){
                final ParseTree tree = new ParseTree(s, visibleOffset, visibleSize, chl);
                parseTree = tree;
            }
        }

        return parseTree;
    }

    @Override
    public IParseTree parseCommand(String source) {
        if(source == null || "".equals(source.trim())) {
            return IParseTree.EMPTY;
        }

        try(ChunkList chl = createChunkList(source)){
            final ParseTree tree = new ParseTree(source, 0, source.length(), chl);
            deepParse(tree, ParserSetting.QUICK);
            return tree;
        }
    }

    /**
     * Fills a unit from the node under root: its name from the first qualified name, then
     * variables, exceptions, constants, parameters, RETURNS clauses and child units, recursing
     * into each child. A variable, exception or child unit directly followed by punctuation takes
     * that punctuation into its text and size.
     */
    private void parseNamedUnit(NamedUnit region, PiItem root, String sourceText) {
        try(XPathIter nameIter = new XPathIter(XPathExpresion.QNAME.getXPath(), root) ){
            try(PiItem item = nameIter.getPiItem()){
                if(item != null) {
                    IToken t = new NameToken((int)item.getOffset(), (int)item.getSize(), item.getSqlText());
                    region.setName(t);
                }
            }
        }

        // Keyed by start offset, so a lookup at a declaration's end offset finds punctuation right
        // after it: a declaration at 40 with size 12 looks up 52, and a ";" there raises its size
        // to 13.
        Map<Integer, IToken> punctuationPositions = new HashMap<>();
        try(XPathIter punctuationIter = new XPathIter("./TOKEN[@cat='punctuation']", root);) {
            while(true) {
                try(PiItem punctuationItem = punctuationIter.getPiItem()) {
                    if(punctuationItem == null) {
                        break;
                    }
                    punctuationPositions.put((int)punctuationItem.getOffset(), new Token((int)punctuationItem.getOffset(), (int)punctuationItem.getSize(), Category.PUNCTUATION, punctuationItem.getSqlText()));
                }
            }
        }

        try(XPathIter varIter = new XPathIter(XPathExpresion.VAR_DECL_REL.getXPath(), root)) {
            while(true) {
                try(PiItem item = varIter.getPiItem()) {
                    if(item == null) {
                        break;
                    }
                    IToken parameterName = getPiItemIdentifier(item, Category.VAR_DECL);
                    IToken parameterDataType = this.getParameterDataType(item);
                    ParsedVariable variable = new ParsedVariable(parameterName, parameterDataType);
                    variable.setText(item.getSqlText());
                    variable.setOffset(item.getOffset());
                    variable.setTextSize(item.getSize());
                    if(punctuationPositions.containsKey((int)(item.getOffset() + item.getSize()))) {
                        IToken punctuation = punctuationPositions.get((int)(item.getOffset() + item.getSize()));
                        variable.setText(variable.getText() + punctuation.getText());
                        variable.setTextSize(variable.getTextSize() + punctuation.getSize());
                    }

                    region.addVariable(variable);
                }
            }
        }

        try(XPathIter exceptionIter = new XPathIter(XPathExpresion.EXCEPTION_DECL_REL.getXPath(), root)) {
            while(true) {
                try(PiItem item = exceptionIter.getPiItem()) {
                    if(item == null) {
                        break;
                    }
                    IToken parameterName = getPiItemIdentifier(item, Category.EXCEPTION_DECL);
                    ParsedException ex = new ParsedException(parameterName);

                    ex.setText(item.getSqlText());
                    ex.setOffset(item.getOffset());
                    ex.setSize(item.getSize());

                    if(punctuationPositions.containsKey((int)(item.getOffset() + item.getSize()))) {
                        IToken punctuation = punctuationPositions.get((int)(item.getOffset() + item.getSize()));
                        ex.setText(ex.getText() + punctuation.getText());
                        ex.setSize(ex.getSize() + punctuation.getSize());
                    }
                    region.addException(ex);
                }
            }
        }

        // Constants are stored through addVariable and, unlike variables, do not take in trailing
        // punctuation.
        try(XPathIter constIter = new XPathIter(XPathExpresion.CONST_DECL_REL.getXPath(), root)) {
            while(true) {
                try(PiItem item = constIter.getPiItem()) {
                    if(item == null) {
                        break;
                    }
                    IToken parameterName = getPiItemIdentifier(item, Category.CONSTANT);
                    IToken parameterDataType = getParameterDataType(item);
                    ParsedConstant constant = new ParsedConstant(parameterName, parameterDataType);

                    constant.setText(item.getSqlText());
                    constant.setOffset(item.getOffset());
                    constant.setTextSize(item.getSize());

                    region.addVariable(constant);
                }
            }
        }

        try(XPathIter paramIter = new XPathIter(XPathExpresion.PARAM_SPEC_REL.getXPath(), root)) {
            while(true) {
                try(PiItem item = paramIter.getPiItem()) {
                    if(item == null) {
                        break;
                    }
                    IToken parameterName = getPiItemIdentifier(item, Category.PARAM_SPEC);
                    IToken parameterDataType = getParameterDataType(item);
                    IToken parameterType = getParameterType(item);
                    // No direction keyword means IN; otherwise the node name from getParameterType
                    // must match a ParameterType constant name, or valueOf throws
                    // IllegalArgumentException.
                    ParameterType type = parameterType == null ? ParameterType.IN : ParameterType.valueOf(parameterType.getText());
                    ParsedParameter parameter = new ParsedParameter(parameterName, parameterDataType, type);

                    parameter.setText(item.getSqlText());
                    parameter.setOffset(item.getOffset());
                    parameter.setTextSize(item.getSize());

                    region.addParameter(parameter);
                }
            }
        }

        try(XPathIter returnsIter = new XPathIter(XPathExpresion.RETURNS.getXPath(), root)) {
            while(true) {
                try(PiItem item = returnsIter.getPiItem()) {
                    if(item == null) {
                        break;
                    }
                    // The name token covers the 7 characters of the word RETURNS at the item's
                    // offset.
                    IToken parameterName = new Token((int)item.getOffset(), 7, Category.NAME, "RETURNS");
                    IToken parameterDataType = getReturnParameterDataType(item);
                    ParsedParameter parameter = new ParsedParameter(parameterName, parameterDataType, ParameterType.RETURN);

                    parameter.setText(item.getSqlText());
                    parameter.setOffset(item.getOffset());
                    parameter.setTextSize(item.getSize());

                    region.addParameter(parameter);
                }
            }
        }

        // Child units come from the language's UNITS query; a unit's size includes punctuation
        // starting right at its end, and a child without a name is named by makeUnitName after
        // recursion.
        try(XPathIter unitsIter = new XPathIter(getXpathObject(getLanguage(), ParserSetting.UNITS), root)) {
            while(true) {
                try(PiItem item = unitsIter.getPiItem()) {
                    if(item == null) {
                        break;
                    }
                    IToken semicolon = null;

                    if(punctuationPositions.containsKey((int)(item.getOffset() + item.getSize()))) {
                        semicolon = punctuationPositions.get((int)(item.getOffset() + item.getSize()));
                    }

                    NamedUnit childUnit;
                    childUnit = new NamedUnit((int)item.getOffset(), (int)item.getSize() + (semicolon != null ? semicolon.getSize() : 0), Category.getByInt((int)item.getTag()), sourceText);
                    region.addUnit(childUnit);

                    parseNamedUnit(childUnit, item, sourceText);
                    if(childUnit.getNameToken() == null) {
                        childUnit.makeUnitName();
                    }

                }
            }
        }
    }

    /**
     * The uppercased cat attribute of the first RETURNS_ALIAS match, if any, is appended to the
     * type name. When several data type nodes match, the last one wins; none gives null.
     */
    private IToken getParameterDataType(PiItem parameter) {
        String alias = "";

        try(XPathIter aliasIter = new XPathIter(XPathExpresion.RETURNS_ALIAS.getXPath(), parameter)) {
            try(PiItem itemAlias = aliasIter.getPiItem()) {
                if(itemAlias != null) {
                    alias = itemAlias.getAttributeValue("cat").toUpperCase();
                }
            }
        }
        try(XPathIter dataTypeIter = new XPathIter(XPathExpresion.PARAM_DATATYPE_SPEC.getXPath(), parameter)) {
            IToken dataTypeToken = null;
            while(true) {
                try(PiItem item = dataTypeIter.getPiItem()){
                    if(item == null) {
                        break;
                    }
                    dataTypeToken = getPiItemIdentifier(item, alias);
                }
            }
            return dataTypeToken;
        }
    }

    /**
     * Checks IN, OUT and INOUT in that order and returns the first match as a token holding the
     * node name, or null when none matches.
     */
    private IToken getParameterType(PiItem parameter) {
        IToken typeToken = null;

        try(XPathIter inIter = new XPathIter(XPathExpresion.PARAM_SPEC_IN.getXPath(), parameter)) {
            try(PiItem item = inIter.getPiItem()) {
                if(item != null) {
                    typeToken = getPiItemName(item);
                }
            }
        }

        if(typeToken != null) {
            return typeToken;
        }

        try(XPathIter outIter = new XPathIter(XPathExpresion.PARAM_SPEC_OUT.getXPath(), parameter)) {
            try(PiItem item = outIter.getPiItem()) {
                if(item != null) {
                    typeToken = getPiItemName(item);
                }
            }
        }

        if(typeToken != null) {
            return typeToken;
        }

        try(XPathIter inOutIter = new XPathIter(XPathExpresion.PARAM_SPEC_INOUT.getXPath(), parameter)) {
            try(PiItem item = inOutIter.getPiItem()) {
                if(item != null) {
                    typeToken = getPiItemName(item);
                }
            }
        }

        return typeToken;
    }

    /**
     * Builds the type token from the first RETURNS_TYPE match with the alias appended to its text
     * and its size grown by the alias length; null when there is no match.
     */
    private IToken getReturnParameterDataType(PiItem parameter) {
        String alias = "";

        try(XPathIter aliasIter = new XPathIter(XPathExpresion.RETURNS_ALIAS.getXPath(), parameter)) {
            try(PiItem itemAlias = aliasIter.getPiItem()) {
                if(itemAlias != null) {
                    alias = itemAlias.getAttributeValue("cat").toUpperCase();
                }
            }
        }
        try(XPathIter typeIter = new XPathIter(XPathExpresion.RETURNS_TYPE.getXPath(), parameter)) {
            IToken dataType = null;
            try(PiItem itemType = typeIter.getPiItem()) {
                if(itemType != null) {
                    dataType = new Token((int)itemType.getOffset(), (int)itemType.getSize() + alias.length(), Category.TYPE, itemType.getSqlText() + alias);
                }
            }
            return dataType;
        }
    }

    /**
     * Uses the node name rather than the SQL text, which getParameterType relies on for
     * ParameterType.valueOf.
     */
    private IToken getPiItemName(PiItem item) {
        return new Token((int)item.getOffset(), (int)item.getSize(), Category.NAME, item.getName());
    }

    private IToken getPiItemIdentifier(PiItem item, Category category) {
        return getPiItemIdentifier(item, category, "");
    }

    private IToken getPiItemIdentifier(PiItem item, String alias)
    {
        return getPiItemIdentifier(item, Category.NAME, alias);
    }
    /**
     * Takes the first qualified name under the item and appends the alias to its text and size, so
     * "NUMBER" with alias "X" gives text "NUMBERX" and size 7; null when there is no name.
     */
    private IToken getPiItemIdentifier(PiItem item, Category category, String alias) {
        try(XPathIter nameIter = new XPathIter(XPathExpresion.QNAME.getXPath(), item)) {
            IToken token = null;
            try(PiItem name = nameIter.getPiItem()){
                if (name != null){
                    token = new Token((int)name.getOffset(), (int)name.getSize() + alias.length(), category, name.getSqlText() + alias);
                }
            }
            return token;
        }
    }

    @Override
    public void setChunkTerminator(String chunkTerminator) {
        if (this.getShell() != null) {
            this.getShell().setChunkTerminator(chunkTerminator);
        }
    }

    @Override
    public String getCommandName(String text) {
        if (text == null) {
            return "";
        }

        try(ChunkList chunkList = createChunkList(text)) {
            return chunkList != null ? chunkList.executeWithNextChunk(chunk -> getModelName(chunk)).orElse("") : "";
        }
    }

    @Override
    public IFullChunkInfo getFastParseInfo(final int offset, final String text) {
        if(offset < 0 || offset >= text.length()) {
            return INVALID;
        }
        if(fastChunk.contains(offset)) {
            return fastChunk;
        }

        final String textBeforeOffset = text.substring(0, offset);
        final String textAfterOffset = text.substring(offset, text.length() - 1);
        final int firstSemicolonIndex = textBeforeOffset.lastIndexOf(';');
        final int lastSemicolonIndex = textAfterOffset.indexOf(';');
        if(firstSemicolonIndex >= 0 && lastSemicolonIndex >= 0) {
            fastChunk = parse(offset, firstSemicolonIndex, offset + lastSemicolonIndex - firstSemicolonIndex, text, false);
            return fastChunk;
        } else {
            return INVALID;
        }
    }

    /**
     * Matches when the chunk starts at the visible offset and its trimmed text equals the trimmed
     * visible slice, minus the terminator when the terminator is shorter than the visible size:
     * offset 0, size 10 and terminator size 1 compare against characters 0 to 8. An out-of-range
     * substring throws; the callers catch it and return INVALID.
     */
    private boolean isLastUsedChunk(final int visibleOffset, final int visibleSize, final String text, IFullChunkInfo chunk) {
        int length = visibleOffset + visibleSize;
        length = chunk.getTerminatorSize() < visibleSize ? length - chunk.getTerminatorSize() : length;
        if (chunk.getOffset() == visibleOffset && chunk.getText().trim().equals(text.substring(visibleOffset, length).trim())) {
            return true;
        }
        return false;
    }

    public static boolean isDropChunkType(long chunkType)
    {
        for(int type : DROP_TYPES) {
            if(type == chunkType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        if(shell != null) {
            shell.close();
        }
    }
}

package com.raldaro.toad.ui.parser.api;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.api.ISourceTextProvider;

import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.jface.text.IDocument;

public interface ITextParser {

    String HYPERLINK_CATEGORY = "_sql_hyperlink";

    /**
     * The UI label of the SQL Parser. Can be empty, if there is no UI parser engine available.
     */
    String getUiLabel();

    /**
     * Attaches the parser to a document; pair it with disconnect().
     */
    void connect(IDocument document);

    /**
     * Reports an edit of length characters starting at offset.
     */
    boolean textChanged(int offset, int length);

    void visibleTextChanged(int offset, int length);

    IFullChunkInfo getFullParseInfo(int offset);

    IFullChunkInfo getContentAssistInfo(int offset);

    /**
     * Parses the given text directly, for a quick result at offset.
     */
    IFullChunkInfo getFastParseInfo(int offset, String text);

    IChunkInfo findStatementAtOffset(int curPos);

    void disconnect();

    void addParserListener(TextParserListener listener);

    void removeParserListener(TextParserListener listener);

    void textParsed();

    Set<IParseInfo> getRegions();

    Language getLanguage();

    /**
     * @return the get the actual parse tree; <code>null</code> if there is no parse tree all over
     * the document
     */
    IParseTree getParseTree();

    IParseTree parse(IExecutable executable);

    /**
     * Sets the language for the range starting at offset with the given length.
     */
    void setLanguge(Language qpLanguage, int offset, int length);

    String format(String value);

    boolean isActiveSyntaxCheck();

    ISourceTextProvider getTextProvider();

    boolean isReady();

    boolean isParsing();

    void dispose();

    /**
     * Formats text; restoreOnErrorCondition decides whether the original is kept when formatting
     * fails.
     */
    String formatWithErrorHandling(String text, Supplier<Boolean> restoreOnErrorCondition);

    void parseStrategyChanged();
}

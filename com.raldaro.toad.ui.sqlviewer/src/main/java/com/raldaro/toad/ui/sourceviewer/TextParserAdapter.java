package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.parser.api.ITextParser;

import java.util.Set;

/**
 * Exposes an ITextParser as an ISqlParser by forwarding each call to it.
 */
public class TextParserAdapter implements ISqlParser {
    private final ITextParser adaptee;

    public TextParserAdapter(ITextParser textParser) {
        this.adaptee = textParser;
    }

    /**
     * Returns the parse tree of the adapted parser.
     *
     * @return the parse tree
     */
    public IParseTree getParseTree() {
        return adaptee.getParseTree();
    }

    /**
     * Parses the string version of the sql statements.
     *
     * @param source the source to parse
     */
    public void parse(String source) {
        // Wraps the raw text in an Executable, because the adapted parser takes that type and not
        // a String.
        adaptee.parse(new Executable(source));
    }

    /**
     * Get all chunks.
     *
     * @return the result
     */
    public Set<IChunkInfo> getChunks() {
        // Reads from whatever parse tree the last parse produced.
        return adaptee.getParseTree().getChunks();
    }

    /**
     * Finds the statement that applies to the offset specified in the current text.
     *
     * @param modelOffset the offset into the model <strong>not into the visible text</strong>
     */
    public IChunkInfo findStatementAtOffset(int modelOffset) {
        return adaptee.findStatementAtOffset(modelOffset);
    }

    /**
     * Get all executable regions.
     *
     * @return the result
     */
    public Set<IParseInfo> getExecutableRegions() {
        return adaptee.getParseTree().getExecutableRegions();
    }
}

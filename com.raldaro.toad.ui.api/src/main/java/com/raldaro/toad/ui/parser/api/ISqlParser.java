package com.raldaro.toad.ui.parser.api;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;

import java.util.Set;

public interface ISqlParser {

    /**
     * If the document contains a syntax error, the parse tree does not represent the whole document.
     * 
     * @return the parse tree of the highest root statement of the document; <code>null</code> if there is no parse
     * tree nor invalid chunks
     */
    IParseTree getParseTree();

    /**
     * Parses the given text; the other getters report on the most recent parse.
     */
    void parse(String text);

    Set<IChunkInfo> getChunks();

    /**
     * Returns the chunk that contains the given character offset of the parsed text.
     */
    IChunkInfo findStatementAtOffset(int offset);

    Set<IParseInfo> getExecutableRegions();
}

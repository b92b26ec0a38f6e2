/*
 * Answers whether the parsed statement's category or the caret's chunk type is among the given
 * values. Either side may be null, and then only the other side can match.
 */
package com.raldaro.toad.ui.contentassist.matcher;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.StatementCat;

public class CurrentStatementChunkMatcher {

    private final IStatement statement;
    private final IChunkInfo chunkInfo;

    public CurrentStatementChunkMatcher(IStatement statement, IChunkInfo chunkInfo) {
        this.statement = statement;
        this.chunkInfo = chunkInfo;
    }

    /**
     * Returns true if either test succeeds. For example, an UPDATE statement whose chunk type is
     * INSERT still satisfies match(INSERT, INSERT) through the chunk type.
     */
    public boolean match(StatementCat[] cats, ChunkType[] chunkTypes) {
        if (matchStmtCat(cats) || matchChunkType(chunkTypes)) {
            return true;
        }
        return false;
    }

    public boolean match(StatementCat cat, ChunkType chunkType) {
        if (matchStmtCat(cat) || matchChunkType(chunkType)) {
            return true;
        }
        return false;
    }

    /**
     * A null statement or an empty argument array gives false, and values are compared with ==
     * against getCategory.
     */
    public boolean matchStmtCat(StatementCat... cats) {
        if (statement == null) {
            return false;
        }
        for (StatementCat type : cats) {
            if (statement.getCategory() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean matchChunkType(ChunkType... chunkTypes) {
        if (chunkInfo == null) {
            return false;
        }
        for (ChunkType type : chunkTypes) {
            if (chunkInfo.getChunkType() == type) {
                return true;
            }
        }
        return false;
    }
}

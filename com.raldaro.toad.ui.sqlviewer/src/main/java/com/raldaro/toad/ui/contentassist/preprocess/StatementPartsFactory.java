/*
 * Picks the statement-parts model for content assist from the kind of statement at the cursor:
 * SelectParts for SELECT, TableParts for INSERT, UPDATE and DELETE, and DefaultParts otherwise.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.computer.common.DefaultParts;
import com.raldaro.toad.ui.contentassist.computer.common.TableParts;
import com.raldaro.toad.ui.contentassist.computer.select.SelectParts;

class StatementPartsFactory {

    /**
     * Kept in the same INSERT, UPDATE, DELETE order as TABLE_PARTS_CATS and passed alongside it to
     * info.match.
     */
    private static final ChunkType[] TABLE_PARTS_TYPES = new ChunkType[] {
        ChunkType.INSERT,
        ChunkType.UPDATE,
        ChunkType.DELETE
    };
    private static final StatementCat[] TABLE_PARTS_CATS = new StatementCat[] {
        StatementCat.INSERT,
        StatementCat.UPDATE,
        StatementCat.DELETE
    };

    static Parts createParts(CompletionProposalInfo info) {
        // A null or invalid info falls through to DefaultParts, which receives it as is. SELECT is
        // checked before the table statements.
        if(info != null && info.isValid()) {
            if(info.match(StatementCat.SELECT, ChunkType.SELECT)) {
                return new SelectParts(info);
            } else if(info.match(TABLE_PARTS_CATS, TABLE_PARTS_TYPES)) {
                return new TableParts(info);
            }
        }
        return new DefaultParts(info);
    }
}

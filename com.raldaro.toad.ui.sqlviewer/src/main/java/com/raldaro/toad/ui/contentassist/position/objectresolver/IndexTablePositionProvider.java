/*
 * Offers a schema and the table an index is on, in CREATE INDEX and DROP INDEX contexts. It fires
 * when the cursor is on the index's table or right after ON. Those contexts are matched by
 * statement category or by chunk type, and a match yields a new position.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class IndexTablePositionProvider extends AbstractStrictStatementPositionProvider  {

    /**
     * Schema precedes the indexed table. Private, and shared by all positions built here.
     */
    private static final PositionObject[] POSITION_OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.INDEX_ON };

    @Override
    protected boolean matchStatement(final CompletionProposalInfo info) {
        // The statement category for index creation is INDEX, while the matching chunk type is
        // CREATE_INDEX.
        return info.matchStmtCat(StatementCat.DROP_INDEX, StatementCat.INDEX);
    }

    @Override
    protected boolean matchChunkType(final CompletionProposalInfo info) {
        return info.matchChunkType(ChunkType.DROP_INDEX, ChunkType.CREATE_INDEX);
    }

    @Override
    protected boolean matchPreviousKeyword(final CompletionProposalInfo info, final Parts parts) {
        // For example, "CREATE INDEX i ON |". Any ON counts here, but only inside the index
        // contexts accepted above.
        return parts.isPrevious("ON");
    }

    @Override
    protected boolean matchCurrentCategory(final CompletionProposalInfo info, final Parts parts) {
        // Checked first, so a cursor already on the indexed table matches regardless of the
        // previous keyword.
        return parts.isCurrent(Category.INDEX_ON);
    }

    @Override
    protected StatementPosition createPosition(final CompletionProposalInfo info) {
        // A new object on each call, so one result can be changed without affecting the others.
        return new StatementPosition(POSITION_OBJECTS);
    }
}

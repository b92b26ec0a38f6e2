/*
 * Offers a schema and an event name in ALTER EVENT and DROP EVENT contexts, matched by statement
 * category or by chunk type. It fires when the cursor is on an event or right after the EVENT
 * keyword. Any of these matches yields a new position object.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class EventWithSchemaProvider extends AbstractStrictStatementPositionProvider {

    /**
     * Schema precedes the event. This array is shared by all positions created here.
     */
    final static PositionObject[] OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.EVENT };

    @Override
    protected boolean matchStatement(final CompletionProposalInfo info) {
        // Either this or the chunk-type check lets the position checks run.
        return info.matchStmtCat(StatementCat.ALTER_EVENT, StatementCat.DROP_EVENT);
    }
    
    @Override
    protected boolean matchChunkType(final CompletionProposalInfo info) {
        return info.matchChunkType(ChunkType.ALTER_EVENT, ChunkType.DROP_EVENT);
    }

    @Override
    protected boolean matchPreviousKeyword(final CompletionProposalInfo info, final Parts parts) {
        // For example, "ALTER EVENT |" with the cursor after the keyword.
        return parts.isPrevious("EVENT");
    }

    @Override
    protected boolean matchCurrentCategory(final CompletionProposalInfo info, final Parts parts) {
        // Checked first, so a cursor already on an event name also matches.
        return parts.isCurrent(Category.EVENT);
    }

    @Override
    protected StatementPosition createPosition(final CompletionProposalInfo info) {
        // A new object on each call, so one result can be changed without affecting the others.
        return new StatementPosition(OBJECTS);
    }
}

/*
 * Offers a schema and a domain name in ALTER DOMAIN and DROP DOMAIN contexts, matched by statement
 * category or by chunk type. It fires when the cursor is on a domain or right after the DOMAIN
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

public class DomainWithSchemaProvider extends AbstractStrictStatementPositionProvider {

	/**
	 * Schema precedes the domain. This array is shared by every position created here.
	 */
	final static PositionObject[] OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.DOMAIN };

    @Override
    protected boolean matchStatement(final CompletionProposalInfo info) {
        // Either this or the chunk-type check lets the position checks run.
        return info.matchStmtCat(StatementCat.ALTER_DOMAIN, StatementCat.DROP_DOMAIN);
    }
    
    @Override
    protected boolean matchChunkType(final CompletionProposalInfo info) {
        return info.matchChunkType(ChunkType.ALTER_DOMAIN, ChunkType.DROP_DOMAIN);
    }

    @Override
    protected boolean matchPreviousKeyword(final CompletionProposalInfo info, final Parts parts) {
        // For example, "DROP DOMAIN |" with the cursor after the keyword.
        return parts.isPrevious("DOMAIN");
    }

    @Override
    protected boolean matchCurrentCategory(final CompletionProposalInfo info, final Parts parts) {
        // Checked before the keyword test, so a cursor on an existing domain name also matches.
        return parts.isCurrent(Category.DOMAIN);
    }

    @Override
    protected StatementPosition createPosition(final CompletionProposalInfo info) {
        // A new object on each call, so one result can be changed without affecting the others.
        return new StatementPosition(OBJECTS);
    }
}

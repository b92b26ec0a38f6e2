/*
 * Offers a schema and a materialized view name in ALTER and DROP MATERIALIZED VIEW contexts and in
 * COMMENT ON. Those contexts are matched by statement category or by chunk type. It fires when the
 * cursor is on a materialized view or when the last two words are MATERIALIZED VIEW.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class MaterializedViewWithSchemaProvider extends AbstractStrictStatementPositionProvider {

	/**
	 * Schema precedes the materialized view. This array is shared by all positions built here.
	 */
	final static PositionObject[] OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.MATERIALIZED_VIEW };

	@Override
	protected boolean matchStatement(final CompletionProposalInfo info) {
		// COMMENT ON is accepted too, but there the position only matches after MATERIALIZED VIEW
		// or on a materialized view name.
		return info.matchStmtCat(StatementCat.ALTER_MATERIALIZED_VIEW, StatementCat.DROP_MATERIALIZED_VIEW, StatementCat.COMMENT_ON);	
	}
	
	@Override
	protected boolean matchChunkType(final CompletionProposalInfo info) {
		return info.matchChunkType(ChunkType.ALTER_MATERIALIZEDVIEW, ChunkType.DROP_MATERIALIZEDVIEW, ChunkType.COMMENT_ON);
	}
	
	@Override
	protected boolean matchPreviousKeyword(final CompletionProposalInfo info, final Parts parts) {
		// Needs both words in sequence, so a plain "VIEW" does not match. For example, "COMMENT ON
		// MATERIALIZED VIEW |".
		return parts.isLastTwo("MATERIALIZED", "VIEW");			
	}

	@Override
	protected boolean matchCurrentCategory(final CompletionProposalInfo info, final Parts parts) {
		// Tried first, so a cursor on an existing materialized view name matches without the two
		// keywords.
		return parts.isCurrent(Category.MATERIALIZED_VIEW);			
	}
	
	@Override
	protected StatementPosition createPosition(final CompletionProposalInfo info) {
		// A new object on each call, so one result can be changed without affecting the others.
		return new StatementPosition(OBJECTS);
	}
}

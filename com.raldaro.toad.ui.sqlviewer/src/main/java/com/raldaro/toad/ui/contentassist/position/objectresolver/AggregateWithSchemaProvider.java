/*
 * Offers a schema and an aggregate name where an aggregate is being named. It applies to DROP
 * AGGREGATE statements and to ALTER or DROP AGGREGATE chunks. It fires when the cursor is on an
 * aggregate identifier or follows the AGGREGATE keyword.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class AggregateWithSchemaProvider extends AbstractStrictStatementPositionProvider {

	/**
	 * Schema comes before the aggregate name. The array is shared by every position this class
	 * creates.
	 */
	final static PositionObject[] OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.AGGREGATE_IDENTIFIER };
	
	@Override
	protected boolean matchStatement(final CompletionProposalInfo info) {
		// Only DROP is accepted at statement level. ALTER is reached through the chunk-type check,
		// since either check passing is enough.
		return info.matchStmtCat(StatementCat.DROP_AGGREGATE);
	}
	
	@Override
	protected boolean matchChunkType(final CompletionProposalInfo info) {
		return info.matchChunkType(ChunkType.ALTER_AGGREGATE, ChunkType.DROP_AGGREGATE);
	}
	
	@Override
	protected boolean matchPreviousKeyword(final CompletionProposalInfo info, final Parts parts) {
		// For example, "DROP AGGREGATE |" with the cursor after the keyword.
		return parts.isPrevious("AGGREGATE");			
	}
	
	@Override
	protected boolean matchCurrentCategory(final CompletionProposalInfo info, final Parts parts) {
		return parts.isCurrent(Category.AGGREGATE_IDENTIFIER);			
	}
	
	@Override
	protected StatementPosition createPosition(final CompletionProposalInfo info) {
		// A new position on each call, so one result can be changed without affecting the others.
		return new StatementPosition(OBJECTS);
	}
}

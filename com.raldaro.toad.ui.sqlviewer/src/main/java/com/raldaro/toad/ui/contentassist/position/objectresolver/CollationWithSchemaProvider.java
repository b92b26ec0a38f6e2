/*
 * Offers a schema and a collation name in ALTER COLLATION and DROP COLLATION contexts. Those
 * contexts are matched by statement category or by chunk type. It fires when the cursor is on a
 * collation or follows the COLLATION keyword.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public class CollationWithSchemaProvider extends AbstractStrictStatementPositionProvider {

	/**
	 * Schema comes before the collation. The array is shared by all positions built here.
	 */
	final static PositionObject[] OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.COLLATION };
	
	@Override
	protected boolean matchStatement(final CompletionProposalInfo info) {
		// Either this test or the chunk-type test alone lets the keyword and category checks run.
		return info.matchStmtCat(StatementCat.ALTER_COLLATION, StatementCat.DROP_COLLATION);
	}
	
	@Override
	protected boolean matchChunkType(final CompletionProposalInfo info) {
		return info.matchChunkType(ChunkType.ALTER_COLLATION, ChunkType.DROP_COLLATION);
	}
	
	@Override
	protected boolean matchPreviousKeyword(final CompletionProposalInfo info, final Parts parts) {
		// For example, "ALTER COLLATION |" with the cursor after the keyword.
		return parts.isPrevious("COLLATION");			
	}
	
	@Override
	protected boolean matchCurrentCategory(final CompletionProposalInfo info, final Parts parts) {
		// This is tried first, so a cursor already on a collation name matches even when the
		// previous token is not COLLATION.
		return parts.isCurrent(Category.COLLATION);			
	}
	
	@Override
	protected StatementPosition createPosition(final CompletionProposalInfo info) {
		// A fresh object on each call, so one result can be changed without affecting the others.
		return new StatementPosition(OBJECTS);
	}
}

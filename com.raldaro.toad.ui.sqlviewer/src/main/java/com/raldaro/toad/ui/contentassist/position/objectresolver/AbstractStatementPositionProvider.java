/*
 * Template for providers that resolve one kind of named object. A subclass says which statement
 * categories and chunk types it serves, and whether the cursor is on the object's category or
 * right after its keyword. On a match the subclass builds the position.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.position.configuration.IStatementPositionProvider;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public abstract class AbstractStatementPositionProvider implements IStatementPositionProvider {

	@Override
	public IStatementPosition getPosition(final CompletionProposalInfo info, final Parts parts) {
		// Both checks run eagerly, and either one alone is enough to continue.
		final boolean matchStatement = matchStatement(info);
		final boolean matchChunk = matchChunkType(info);
		if (!matchStatement && !matchChunk)
			return IStatementPosition.UNKNOWN;

		// The category test comes before the keyword test. Both lead to the same createPosition
		// call, so this order does not change the result.
		if (matchCurrentCategory(info, parts))
			return createPosition(info);

		if (matchPreviousKeyword(info, parts))
			return createPosition(info);

		return IStatementPosition.UNKNOWN;
	}

	protected abstract boolean matchPreviousKeyword(CompletionProposalInfo info, Parts parts);

	protected abstract boolean matchCurrentCategory(CompletionProposalInfo info, Parts parts);

	/**
	 * Called once for each match. The implementations shown return a new instance each time.
	 */
	protected abstract StatementPosition createPosition(CompletionProposalInfo info);

	protected abstract boolean matchStatement(CompletionProposalInfo info);

	protected abstract boolean matchChunkType(CompletionProposalInfo info);
}

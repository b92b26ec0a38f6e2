package com.raldaro.toad.ui.sqlviewer.completion;

import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;

import java.util.List;

/**
 * A computer is asked isActive first and only then contributes proposals for the caret position.
 */
public interface ICompletionProposalComputer extends IContentAssistKeywords{
	/**
	 * Determines if the completion proposals will be computed for the current caret position
	 * @param info the completion proposal info
	 */
	public boolean isActive(ICompletionProposalInfo info);

	/**
	 * Compute the completion proposals that applies in the (work)context
	 * @param info the completion proposal info
	 * @return {@link List} of {@link ISqlCompletionProposal}
	 */
	public List<ISqlCompletionProposal> computeCompletionProposals(ICompletionProposalInfo info);
}

/*
 * Supplies the completion proposal computers from which SQL content-assist proposals are computed.
 */
package com.raldaro.toad.ui.sqlviewer.completion.computer;

import com.raldaro.toad.ui.sqlviewer.completion.ICompletionProposalComputer;

import java.util.List;

public interface ICompletionProposalComputerRegistry {
	public List<ICompletionProposalComputer> getComputers();
}

/*
 * Hands each request to the first child computer, in list order, whose isActive accepts the info.
 * Later children are never consulted, even if the chosen one returns nothing; with no active child
 * the result is empty.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.sqlviewer.completion.ICompletionProposalComputer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractCompletionProposalContainer implements ICompletionProposalComputer {
    /**
     * List order sets precedence; subclasses fill the list.
     */
    protected final List<ICompletionProposalComputer> computers = new ArrayList<>();

    @Override
    public List<ISqlCompletionProposal> computeCompletionProposals (ICompletionProposalInfo info)
    {
        for (ICompletionProposalComputer c : computers) {
            if (c.isActive(info)) {
                return c.computeCompletionProposals(info);
            }
        }

        return Collections.emptyList();
    }

    @Override
    public boolean isActive (ICompletionProposalInfo info)
    {
        for (ICompletionProposalComputer c : computers) {
            if (c.isActive(info)) {
                return true;
            }
        }

        return false;
    }
}

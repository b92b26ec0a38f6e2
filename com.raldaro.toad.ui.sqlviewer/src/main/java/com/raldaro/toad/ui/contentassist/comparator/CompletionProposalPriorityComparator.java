package com.raldaro.toad.ui.contentassist.comparator;

import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;

/**
 * Sorts the proposals using sql content priority, relevance, and display string.
 * 
 * @see CompletionProposalStringComparator
 */
public class CompletionProposalPriorityComparator extends CompletionProposalStringComparator
{
    CompletionProposalPriorityComparator()
    {
    }

    @Override
    public int compare(ISqlCompletionProposal p1, ISqlCompletionProposal p2)
    {
        int t1 = p1.getSqlContext().getPriority();
        int t2 = p2.getSqlContext().getPriority();
        if (t1 != t2)
        {
            // Lower priority values sort first; the subtraction is exact only while priorities
            // stay far from the int limits.
            return t1 - t2;
        }

        int r1 = p1.getRelevance();
        int r2 = p2.getRelevance();
        if (r1 != r2)
        {
            // Reverse the sign as higher relevance is better
            return r2 - r1;
        }

        // Equal priority and relevance fall back to the folder/back or display-name rules.
        return super.compare(p1, p2);
    }

}

package com.raldaro.toad.ui.contentassist.comparator;

import com.raldaro.toad.prefs.EdgePreferences;

import org.eclipse.jface.text.contentassist.ICompletionProposalSorter;

/**
 * A factory for selecting the proper type of comparator based on the users preferences.
 */
public class CompletionComparatorFactory
{
    /**
     * Creates the comparator based on the users current preferences.
     * <p>
     * If priority sorting is enabled in the preferences, this factory will return
     * {@link CompletionProposalPriorityComparator}, otherwise it will return
     * {@link CompletionProposalStringComparator}.
     * 
     * @return sorter
     */
    public static ICompletionProposalSorter createComparator()
    {
        // The preference is read on every call, so a sorter created earlier keeps its ordering
        // after the setting changes; call again to pick up a new choice.
        if (EdgePreferences.getInstance().isPrioritySortingCAEnabled())
        {
            return new CompletionProposalPriorityComparator();
        }
        else
        {
            return new CompletionProposalStringComparator();
        }
    }
}

package com.raldaro.toad.ui.contentassist.comparator;

import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.BackTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;

import java.util.Comparator;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalSorter;
import org.eclipse.jface.text.templates.Template;

/**
 * This class is responsible for sorting the current set of proposals using both relevance, and display names. Proposals are
 * ordered by display name, except "folder" and "back" templates, which come last and are ordered among themselves by
 * relevance instead.
 *
 */
public class CompletionProposalStringComparator implements ICompletionProposalSorter, Comparator<ISqlCompletionProposal>
{
    CompletionProposalStringComparator()
    {

    }

    private boolean isNameComparisonIgnored(ISqlCompletionProposal p)
    {
        Template template = p.getSqlTemplate();

        // Folder and back templates must keep their relevance order, so name order is dropped for
        // any pair that holds one.
        if (template instanceof FolderTemplate || template instanceof BackTemplate)
        {
            return true;
        }

        return false;
    }

    @Override
    public int compare(ISqlCompletionProposal p1, ISqlCompletionProposal p2)
    {
        // Folder and back templates come after all other proposals, as their low relevance puts
        // them, and are ordered among themselves by relevance alone, higher first, so the order
        // stays transitive.
        boolean ignored1 = isNameComparisonIgnored(p1);
        boolean ignored2 = isNameComparisonIgnored(p2);
        if (ignored1 && ignored2)
        {
            return p2.getRelevance() - p1.getRelevance();
        }
        else if (ignored1 || ignored2)
        {
            return ignored1 ? 1 : -1;
        }
        else
        {
            // Display strings compare case-sensitively, so uppercase names sort before lowercase
            // ones.
            return p1.getDisplayString().compareTo(p2.getDisplayString());
        }
    }

    @Override
    public int compare(ICompletionProposal p1, ICompletionProposal p2)
    {
        // Proposals from other sources carry no relevance or template, so only display names can
        // order them.
        if (p1 instanceof ISqlCompletionProposal && p2 instanceof ISqlCompletionProposal)
        {
            return compare((ISqlCompletionProposal) p1, (ISqlCompletionProposal) p2);
        }
        else
        {
            return p1.getDisplayString().compareTo(p2.getDisplayString());
        }
    }

}

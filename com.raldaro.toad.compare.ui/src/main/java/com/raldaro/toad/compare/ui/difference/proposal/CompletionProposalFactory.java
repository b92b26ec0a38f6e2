/*
 * Turns a set of model difference proposal kinds into content-assist proposals bound to one
 * difference item. A lazily created shared instance is obtained through getInstance. getProposals
 * maps each known kind to its matching proposal class and warns the user about any kind it has no
 * mapping for. When the input set is empty, it returns a single no-suggestion proposal instead.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.DifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceProposal;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.widgets.Display;

public class CompletionProposalFactory
{

    private static CompletionProposalFactory instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public synchronized static CompletionProposalFactory getInstance()
    {
        if (instance == null)
        {
            instance = new CompletionProposalFactory();
        }

        return instance;
    }

    public Set<ICompletionProposal> getProposals(
            final Set<ModelDifferenceProposal> completionProposalEnumList,
            final DifferenceItem differenceItem)
    {

        Set<ICompletionProposal> proposals = new HashSet<ICompletionProposal>();

        for (ModelDifferenceProposal completionProposal : completionProposalEnumList)
        {
            switch (completionProposal)
            {
            case IgnoreWhiteSpaces:
                proposals.add(new DifferenceProposalIgnoreWhiteSpaces(differenceItem));
                break;
            case IgnoreContainer:
                proposals.add(new DifferenceProposalIgnoreContainer(differenceItem));
                break;
            case IgnoreCase:
                proposals.add(new DifferenceProposalIgnoreCase(differenceItem));
                break;
            case Ignore:
                proposals.add(new DifferenceProposalIgnore(differenceItem));
                break;
            // An unmapped kind adds nothing to the result and opens a warning dialog on the active
            // shell instead, once per such kind per call.
            default:
                MessageDialog.openWarning(
                        Display.getDefault().getActiveShell(),
                        "Missing completion proposal",
                        new StringBuilder("Missing completion proposal for: ")
                                .append(completionProposal).toString());
            }
        }

        // This checks the input, not the output, so a non-empty input made only of unmapped kinds
        // yields an empty set, not the no-suggestion entry.
        if (completionProposalEnumList.isEmpty())
        {
            proposals.add(new DifferenceProposalNoSuggestionAvailable(differenceItem));
        }

        return proposals;
    }

}

/*
 * Placeholder proposal that the factory adds when a difference has no proposal kinds. It shows a
 * fixed message, has no image, and applying it changes nothing.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Special proposal <br>
 * <br>
 *
 */
public class DifferenceProposalNoSuggestionAvailable extends DifferenceProposal
{

    private static final long serialVersionUID = 4716496546149044772L;

    public DifferenceProposalNoSuggestionAvailable(final IDifferenceItem differenceItem)
    {
        super(differenceItem);
    }

    @Override
    public String getDisplayString()
    {
        return "No Suggestion Available";
    }

    /**
     * Does nothing, so choosing this entry leaves the item, its settings and its annotations
     * untouched.
     */
    @Override
    public void apply(final IDocument document)
    {

    }

    @Override
    public String getAdditionalProposalInfo()
    {
        return null;
    }

    @Override
    public Image getImage()
    {
        return null;
    }

    /**
     * Reports true unconditionally, unlike the setting-based proposals.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }

}

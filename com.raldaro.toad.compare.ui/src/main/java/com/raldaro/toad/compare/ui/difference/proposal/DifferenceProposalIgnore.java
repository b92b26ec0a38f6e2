/*
 * Proposal that tells one difference item to ignore itself and then removes the item's annotations
 * if the item ends up disabled. Its isEnabled returns true unconditionally.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

public class DifferenceProposalIgnore extends DifferenceProposal
{

    private static final long serialVersionUID = 8304176621543880526L;

    public DifferenceProposalIgnore(final IDifferenceItem differenceItem)
    {
        super(differenceItem);
    }

    @Override
    public String getDisplayString()
    {
        return "Ignore this difference";
    }

    @Override
    public void apply(final IDocument document)
    {
        // The item is changed first so that updateAnnotations sees its new enabled state; with the
        // calls swapped, the annotations would stay in place.
        getDifferenceItem().ignore();
        updateAnnotations();
    }

    @Override
    public String getAdditionalProposalInfo()
    {
        return null;
    }

    @Override
    public Image getImage()
    {
        return CompareImageAdapter.COMPARE_CORRECTION.getImage();
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

}

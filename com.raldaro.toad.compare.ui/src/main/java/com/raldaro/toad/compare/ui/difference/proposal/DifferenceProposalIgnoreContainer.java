/*
 * Proposal that sets the ignore-container flag in the compare settings of the item's model
 * difference. It then clears the item's annotations when the item has become disabled.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Implementation for Ignore Container completion proposal <br>
 */
public class DifferenceProposalIgnoreContainer extends DifferenceProposal
{

    private static final long serialVersionUID = -4492515245051251613L;

    public DifferenceProposalIgnoreContainer(final IDifferenceItem differenceItem)
    {
        super(differenceItem);
    }

    @Override
    public void apply(final IDocument document)
    {
        // The flag is set before updateAnnotations because that method reads the item's enabled
        // state after the change.
        getDifferenceItem().getModelDifference().getCompareSettings()
                .setIgnoreContainer(true, false);
        updateAnnotations();
    }

    @Override
    public String getDisplayString()
    {
        return "Ignore container";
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
        // Enabled exactly while the container is not ignored yet. Unlike the case and white-space
        // proposals, there is no null check here, so the settings must be present.
        return (!getDifferenceItem().getModelDifference().getCompareSettings()
                .getIgnoreContainer());
    }

}

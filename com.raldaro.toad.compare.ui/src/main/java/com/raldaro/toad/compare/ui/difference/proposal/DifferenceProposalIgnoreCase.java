/*
 * Proposal that switches on case-insensitive comparison in the compare settings of the item's
 * model difference. It then drops the item's annotations if that change disabled the item.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Implementation for Ignore Case completion proposal <br>
 * <br>
 *
 */
public class DifferenceProposalIgnoreCase extends DifferenceProposal
{

    private static final long serialVersionUID = -3449029220590158651L;

    public DifferenceProposalIgnoreCase(final IDifferenceItem differenceItem)
    {
        super(differenceItem);
    }

    @Override
    public void apply(final IDocument document)
    {
        // The first argument turns ignore-case on. The second flag is passed as false, as in the
        // other ignore proposals.
        getDifferenceItem().getModelDifference().getCompareSettings().setIgnoreCase(true, false);
        updateAnnotations();
    }

    @Override
    public String getDisplayString()
    {
        return "Ignore case";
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
        // Offered only while settings exist and case is not yet ignored. Null settings give false,
        // and so does ignore-case already being on, so the proposal is not listed once it has been
        // applied.
        CompareSettings diffSettings = getDifferenceItem().getModelDifference().getCompareSettings();
        if (diffSettings != null && !diffSettings.getIgnoreCase())
        {
            return true;
        }

        return false;
    }

}

/*
 * Proposal that makes the comparison of one model difference ignore white space by setting that
 * flag in its compare settings. It then removes the item's source and target annotations if the
 * item is now disabled.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Implementation for Ignore White Spaces completion proposal <br>
 * <br>
 *
 */
public class DifferenceProposalIgnoreWhiteSpaces extends DifferenceProposal
{

    private static final long serialVersionUID = 6813354380811763093L;

    public DifferenceProposalIgnoreWhiteSpaces(final IDifferenceItem differenceItem)
    {
        super(differenceItem);
    }

    @Override
    public void apply(final IDocument document)
    {
        // The first argument switches white-space ignoring on. The second is passed as false,
        // matching the other ignore proposals.
        getDifferenceItem().getModelDifference().getCompareSettings()
                .setIgnoreWhitespace(true, false);
        updateAnnotations();
    }

    @Override
    public String getDisplayString()
    {
        return "Ignore white spaces";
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
        // Returns true only when settings exist and white space is still compared. Both null
        // settings and an already applied flag give false.
        CompareSettings modelDifferenceSettings = getDifferenceItem().getModelDifference()
                .getCompareSettings();
        if (modelDifferenceSettings != null && !modelDifferenceSettings.getIgnoreWhitespace())
        {
            return true;
        }

        return false;
    }

}

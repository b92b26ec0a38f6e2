/*
 * Base for content-assist proposals that act on one difference item. It holds the item, supplies
 * no new selection or context information, and gives subclasses a way to drop the viewer's
 * annotations after applying. Subclasses supply apply, the display text, the image and isEnabled.
 */
package com.raldaro.toad.compare.ui.difference.proposal;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;

import java.io.Serializable;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Point;

/**
 * Abstract class for difference proposal objects <br>
 * <br>
 *
 */
public abstract class DifferenceProposal implements ICompletionProposal, Serializable
{

    private static final long serialVersionUID = -7733434788273433006L;
    private final IDifferenceItem differenceItem;

    public DifferenceProposal(final IDifferenceItem differenceItem)
    {
        this.differenceItem = differenceItem;
    }

    /**
     * Returning null tells the content assistant not to set a new selection after the proposal is
     * applied.
     */
    @Override
    public Point getSelection(final IDocument document)
    {
        return null;
    }

    @Override
    public IContextInformation getContextInformation()
    {
        return null;
    }

    /**
     * Meant to run after a subclass has changed the item. If the item is now disabled, its source
     * and target annotations are each removed from their own annotation model. An item that stays
     * enabled keeps both.
     */
    protected void updateAnnotations()
    {
        if (!getDifferenceItem().isEnabled())
        {
            AbstractDifferenceAnnotation annotation = getDifferenceItem().getSourceAnnotation();
            annotation.getAnnotationModel().removeAnnotation(annotation);

            annotation = getDifferenceItem().getTargetAnnotation();
            annotation.getAnnotationModel().removeAnnotation(annotation);
        }
    }

    /**
     * This is the proposal's own availability, separate from the item's enabled state read in
     * updateAnnotations.
     */
    public abstract boolean isEnabled();

    public IDifferenceItem getDifferenceItem()
    {
        return differenceItem;

    }

}

/*
 * Annotation for text present only in the target: it pairs one difference item with a fixed
 * position under the in-target-only type id. Both values are set once in the constructor and never
 * change.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;

import org.eclipse.jface.text.Position;

public class InTargetOnlyAnnotation extends AbstractDifferenceAnnotation
{
    /**
     * Matches the end of the type id passed to the superclass constructor.
     */
    public static final String IDsufix = ".inTargetOnly";

    private final IDifferenceItem modelDifference;
    private final Position position;

    public InTargetOnlyAnnotation(IDifferenceItem modelDifference, String text, Position position)
    {
        super("com.raldaro.toad.compare.ui.annotations.inTargetOnly", false, text);
        this.modelDifference = modelDifference;
        this.position = position;
    }

    @Override
    public Position getPosition()
    {
        return position;
    }

    @Override
    public IDifferenceItem getDifferenceItem()
    {
        return modelDifference;
    }
}

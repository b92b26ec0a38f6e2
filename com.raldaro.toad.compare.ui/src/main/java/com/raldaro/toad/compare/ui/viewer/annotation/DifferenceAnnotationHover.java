package com.raldaro.toad.compare.ui.viewer.annotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Ruler hover of a compare viewer: shows the differences marked on the hovered line.
 */
public class DifferenceAnnotationHover implements IAnnotationHover
{
    /**
     * Returns null when the line carries no difference annotation, so no hover opens.
     */
    @Override
    public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber)
    {
        IAnnotationModel model = sourceViewer.getAnnotationModel();
        // A viewer without an annotation model gets no hover.
        if (model == null)
        {
            return null;
        }
        List<AbstractDifferenceAnnotation> annotations = new ArrayList<>();
        for (Iterator<?> it = model.getAnnotationIterator(); it.hasNext();)
        {
            Object annotation = it.next();
            // Other annotation types in the same model are skipped, and only exact line matches
            // are kept.
            if (annotation instanceof AbstractDifferenceAnnotation && ((AbstractDifferenceAnnotation) annotation).getLine() == lineNumber)
            {
                annotations.add((AbstractDifferenceAnnotation) annotation);
            }
        }
        // All differences on the line go into one tooltip.
        return annotations.isEmpty() ? null : CompareTooltipContentGenerator.getInstance().getTooltipContentForAnnotations(annotations);
    }
}

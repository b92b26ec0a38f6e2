/*
 * Supplies the rulers for language editor viewers: a plain composite vertical ruler and an
 * overview ruler that shows every annotation severity. Subclasses call the protected methods when
 * they build a viewer.
 */
package com.raldaro.toad.ui.editor.viewer;

import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.OverviewRuler;
import org.eclipse.ui.editors.text.EditorsUI;

/**
 * Base class for language specific editor widget factories with
 * basic rulers setup.
 */
public abstract class AbstractLanguageViewerFactory {

    /**
     * Pixel width passed to the overview ruler; public so other code can use the same width.
     */
    public static final int VERTICAL_RULER_WIDTH = 12;

    /**
     * Annotation type of projection (folding) annotations; it is added to the overview ruler
     * without a layer, color or header.
     */
    private static final String PROJECTION_ANNOTATION_ID = "org.eclipse.projection"; //$NON-NLS-1$

    protected IVerticalRuler createVerticalRuler() {
        return new CompositeRuler();
    }

    protected IOverviewRuler createOverviewRuler(IAnnotationAccess annotationAccess) {
        ISharedTextColors sharedColors = EditorsUI.getSharedTextColors();
        IOverviewRuler ruler = new OverviewRuler(annotationAccess, VERTICAL_RULER_WIDTH, sharedColors);

        // Add annotation types for overview ruler
        for (AnnotationPreferenceFactory.AnnotationSeverity severity : AnnotationPreferenceFactory.AnnotationSeverity.values()) {
            // Each severity's message id doubles as its annotation type, layer and color key, and
            // addHeaderAnnotationType also counts it in the ruler's header summary.
            ruler.addAnnotationType(severity.getMessageId());
            ruler.setAnnotationTypeLayer(severity.getMessageId(), severity.getLayer());
            ruler.setAnnotationTypeColor(severity.getMessageId(), severity.getColor());
            ruler.addHeaderAnnotationType(severity.getMessageId());
        }

        // Add projection annotation type
        ruler.addAnnotationType(PROJECTION_ANNOTATION_ID);

        return ruler;
    }
}

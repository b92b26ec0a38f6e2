/*
 * Pairs an annotation with the document offset and length it covers, so one object serves both as
 * an annotation and as a text region. The wrapped annotation is kept separately and returned by
 * getAnnotation. This object's own Annotation state comes from the implicit no-argument super
 * constructor, not from the wrapped annotation.
 */
package com.raldaro.toad.ui.sourceviewer;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.source.Annotation;

class AnnotationRegion extends Annotation implements IRegion {
    private final Annotation annotation;

    private final int offset;

    private final int length;

    public AnnotationRegion( Annotation annotation, int offset, int length ) {
        this.annotation = annotation;
        this.offset = offset;
        this.length = length;
    }

    public Annotation getAnnotation () {
        return this.annotation;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public int getOffset() {
        return offset;
    }
}

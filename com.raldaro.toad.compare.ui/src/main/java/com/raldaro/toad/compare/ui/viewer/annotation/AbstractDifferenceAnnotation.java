/*
 * Base for the comparison annotations: a JFace annotation that subclasses tie to one difference
 * item and one document position. It also carries state set after construction: the placement
 * chosen relative to the difference line, the annotation model it was installed in, and the widget
 * line its position starts on. CompareAnnotationImageProvider reads the model and the line to find
 * other annotations on the same line.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.difference.IDifferenceAnnotation;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.util.LineAnnotationPositions;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;

public abstract class AbstractDifferenceAnnotation extends Annotation
   implements IDifferenceAnnotation
{
   public static final String ID = "com.raldaro.toad.compare.ui.annotations";

   // annotation line position
   private LineAnnotationPositions lineAnnotationPosition = LineAnnotationPositions.IN_DIFFERENCE_LINE;
   /**
    * Null until CompareAnnotationsResolver associates the annotation after installing it.
    */
   private IAnnotationModel annotationModel;
   /**
    * Zero-based widget line of the position's offset, or 0 until setLine is called.
    */
   private int linePosition;

   public AbstractDifferenceAnnotation(String type,
                                       boolean isPersistent,
                                       String text)
   {
      super(type,
            isPersistent,
            text);
   }

   @Override
   abstract public IDifferenceItem getDifferenceItem();

   public abstract Position getPosition();

   public void setAnnotationLinePosition(LineAnnotationPositions separateLineAnnotationPosition)
   {
      lineAnnotationPosition = separateLineAnnotationPosition;
   }

   public LineAnnotationPositions getAnnotationLinePosition()
   {
      return lineAnnotationPosition;
   }

   public IAnnotationModel getAnnotationModel()
   {
      return annotationModel;
   }

   public void setAnnotationModel(IAnnotationModel annotationModel)
   {
      this.annotationModel = annotationModel;
   }

   public void setLine(int linePosition)
   {
      this.linePosition = linePosition;
   }

   public int getLine()
   {
      return this.linePosition;
   }
}

/*
 * Supplies the shared info image for a difference annotation only when another difference
 * annotation in the same annotation model was given the same widget line by setLine. In every
 * other case, and for any other annotation, it returns null. It also returns null for every
 * descriptor lookup, so getManagedImage is the only source of an image.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.images.CompareImageAdapter;

import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.IAnnotationImageProvider;

public class CompareAnnotationImageProvider
   implements IAnnotationImageProvider
{
   @Override
   public Image getManagedImage(Annotation annotation)
   {
      if (annotation instanceof AbstractDifferenceAnnotation)
      {
         AbstractDifferenceAnnotation diff = (AbstractDifferenceAnnotation) annotation;
         Iterator<Annotation> it = ((AbstractDifferenceAnnotation) annotation).getAnnotationModel().getAnnotationIterator();

         while (it.hasNext())
         {
            Annotation an = it.next();
            if (an instanceof AbstractDifferenceAnnotation
                 && diff.getLine() == ((AbstractDifferenceAnnotation) an).getLine()
                 && diff != an)
            {
               return CompareImageAdapter.INFO_SCHEMA_COMPARE.getImage();
            }
         }
      }
      return null;
   }

   @Override
   public String getImageDescriptorId(Annotation annotation)
   {
      return null;
   }

   @Override
   public ImageDescriptor getImageDescriptor(String imageDescritporId)
   {
      return null;
   }

}

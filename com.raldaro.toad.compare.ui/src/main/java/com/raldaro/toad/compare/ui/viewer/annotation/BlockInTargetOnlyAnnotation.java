/*
 * Non-persistent annotation for a block item whose source model is null or an empty string while
 * the target model is set, once the source-only test has failed; it returns the item and position
 * fixed at construction.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;

import org.eclipse.jface.text.Position;

public class BlockInTargetOnlyAnnotation extends AbstractDifferenceAnnotation
{
   public static final String IDsufix = ".blockInTargetOnly";

   private final IDifferenceItem modelDifference;
   private final Position position;

   public BlockInTargetOnlyAnnotation(IDifferenceItem modelDifference,
                                      String text,
                                      Position position)
   {
      // The type joins the shared prefix and this suffix, giving
      // "com.raldaro.toad.compare.ui.annotations.blockInTargetOnly".
      super(ID + IDsufix,
            false,
            text);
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

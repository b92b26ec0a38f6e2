/*
 * Non-persistent annotation that the resolver falls back to for a block item that is neither
 * source-only nor target-only; it returns the item and position fixed at construction.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;

import org.eclipse.jface.text.Position;

public class BlockDifferenceAnnotation extends AbstractDifferenceAnnotation
{
   public static final String IDsufix = ".blockDifference";

   private final IDifferenceItem modelDifference;
   private final Position position;

   public BlockDifferenceAnnotation(IDifferenceItem modelDifference,
                                    String text,
                                    Position position)
   {
      // The type joins the shared prefix and this suffix, giving
      // "com.raldaro.toad.compare.ui.annotations.blockDifference".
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

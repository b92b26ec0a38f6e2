/*
 * Maps a model object to its index among the combo viewer's items, the reverse of the
 * index-to-object converter.
 */
package com.raldaro.toad.ui.util.databinding;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.jface.viewers.ComboViewer;

public class ObjectToComboSelectionIndexConverter extends Converter
{
   private final ComboViewer combo;
   
   public ObjectToComboSelectionIndexConverter(ComboViewer combo, Class<?> clazz)
   {
      super(clazz, Integer.class);
      this.combo = combo;
   }
   
   @Override
   public Object convert(Object fromObject)
   {
      for (int i = 0; i < combo.getCombo().getItemCount(); i++)
      {
         // Identity comparison: an equal but distinct object is not found, and the result is null.
         if (combo.getElementAt(i) == fromObject)
         {
            return i;
         }
      }
      return null;
   }
}

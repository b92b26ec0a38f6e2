/*
 * Turns a combo selection index into the combo viewer element at that index, for data bindings
 * from the combo's selection to a typed model value.
 */
package com.raldaro.toad.ui.util.databinding;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.jface.viewers.ComboViewer;

public class ComboSelectionIndexToObjectConverter extends Converter
{
   private final ComboViewer combo;
   private final Class<?> clazz;
   
   public ComboSelectionIndexToObjectConverter(ComboViewer combo, Class<?> clazz)
   {
      super(Integer.class, clazz);
      this.combo = combo;
      this.clazz = clazz;
   }
   
   @Override
   public Object convert(Object fromObject)
   {
      int index = (Integer)fromObject;
      // -1 marks no selection and maps to null; an element not of the target type also yields
      // null.
      if (index == -1)
      {
         return null;
      }
      Object data = combo.getElementAt(index);
      if (clazz.isInstance(data))
      {
         return data;
      }
      else
      {
         return null;
      }
   }
}

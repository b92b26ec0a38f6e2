/*
 * Provides one shared converter that reports whether a bound value is present, mapping any
 * non-null value to true and null to false.
 */
package com.raldaro.toad.ui.util.databinding.conversion;

import org.eclipse.core.databinding.conversion.Converter;

public final class NotNullToBooleanConverter extends Converter
{
   private static NotNullToBooleanConverter instance;
   
   public static NotNullToBooleanConverter getInstance()
   {
      // Created lazily on first request and reused afterwards.
      if (instance == null)
      {
         instance = new NotNullToBooleanConverter();
      }
      return instance;
   }
   
   private NotNullToBooleanConverter()
   {
      super(Object.class, Boolean.class);
   }
   
   @Override
   public Boolean convert(Object fromObject)
   {
      return (fromObject != null);
   }
}

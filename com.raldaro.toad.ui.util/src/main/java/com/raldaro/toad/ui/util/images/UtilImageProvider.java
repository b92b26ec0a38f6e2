/*
 * Reports this utility bundle, taken from its activator, to the image provider interface.
 */
package com.raldaro.toad.ui.util.images;

import com.raldaro.toad.ui.util.UtilActivator;
import com.raldaro.toad.ui.util.images.api.IImageProvider;

import org.osgi.framework.Bundle;

public class UtilImageProvider implements IImageProvider
{
   @Override
   public Bundle getBundle()
   {
      return UtilActivator.getDefault().getBundle();
   }
}

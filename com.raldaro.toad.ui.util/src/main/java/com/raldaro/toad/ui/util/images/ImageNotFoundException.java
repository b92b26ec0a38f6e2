/*
 * Unchecked error raised when a named image is absent from the registry.
 */
package com.raldaro.toad.ui.util.images;

public class ImageNotFoundException extends RuntimeException
{
   public ImageNotFoundException(String imageName)
   {
      super(String.format("Image not found: %s", imageName));
   }
}

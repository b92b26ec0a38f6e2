/*
 * Resolves images named by image adapters through the image registry wrapper, as images,
 * descriptors, file URLs or raw image data. For raw data at a zoom level, the registered URL is
 * turned into a variant URL with a @1.5x or @2x suffix. A stream is then opened through the
 * platform locator when OSGi is available, or directly otherwise, and the data is decoded from it.
 * Missing variants and unreadable files give null, with a warning for hi-res variants, rather than
 * an exception, while a missing image in getImage throws.
 */
package com.raldaro.toad.ui.util.images;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;
import com.raldaro.toad.util.logging.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.internal.InternalPolicy;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

@SuppressWarnings("restriction")
public class ImageAdapterHelper
{
   private ImageAdapterHelper()
   {
   }
   
   // ************************************************************************
   // WITHOUT "@2x.png" SUFFIX
   // Resolves the registered image URL to a local file URL
   // ************************************************************************
   public static URL getFileURL(IImageAdapter imageAdapter)
   {
      try
      {
         URL url = ImageRegistryWrapper.getURL(imageAdapter.getName());
         // May extract the resource to a local file so a plain file URL can be returned; failure
         // is logged and gives null.
         return FileLocator.toFileURL(url);
      }
      catch (IOException ioe)
      {
         Logger.getLogger(ImageAdapterHelper.class).error(ioe);
         return null;
      }
   }

   public static Image getImage(IImageAdapter imageAdapter)
   {
      Image image = ImageRegistryWrapper.getImage(imageAdapter.getName());
      if (image == null)
      {
         Logger.getLogger(ImageAdapterHelper.class).error("Missing image: " + imageAdapter.getName());
         throw new ImageNotFoundException(imageAdapter.getName());
      }
      return image;
   }
   
   public static ImageData getImageData(IImageAdapter imageAdapter, int zoom)
   {
      return getImageData(getxURL(ImageRegistryWrapper.getURL(imageAdapter.getName()), zoom));
   }
   
   private static ImageData getImageData(URL url)
   {
      ImageData result = null;

      // no URL for the requested zoom level
      if (url == null)
      {
         return result;
      }

      try (InputStream in = getStream(url))
      {
         if (in != null)
         {
            // A null stream means the file could not be opened, leaving the result null.
            result = new ImageData(in);
         }
      }
      catch (SWTException ex)
      {
         // Only an invalid image format is swallowed; other SWT errors propagate.
         if (ex.code != SWT.ERROR_INVALID_IMAGE)
         {
            throw ex;
         }
         // else: ignore failure silently
      }
      catch (IOException e)
      {
         logMissingHiResImage(url.getPath());
      }

      return result;
   }
   
   public static ImageDescriptor getImageDescriptor(IImageAdapter imageAdapter)
   {
      ImageDescriptor imageDescriptor = ImageRegistryWrapper.getImageDescriptor(imageAdapter.getName());
      if (imageDescriptor == null)
      {
         Logger.getLogger(ImageAdapterHelper.class).error("Missing image: " + imageAdapter.getName());
         // Unlike getImage, a missing descriptor yields null instead of an exception.
         return null;
      }
      return imageDescriptor;
   }
   
   public static String getName(String name)
   {
      // For example DROP_DOWN_MEDIUM becomes drop-down-medium.
      return name.toLowerCase().replaceAll("_", "-");
   }
   
   private static InputStream getStream(URL url)
   {      
       try
      {         
         if (InternalPolicy.OSGI_AVAILABLE)
         {
            // Tries the platform locator first; when it finds nothing the URL is opened as given.
            URL platformURL = FileLocator.find(url);
            if (platformURL != null)
            {
               return new BufferedInputStream(platformURL.openStream());
            }
         }
         
         return new BufferedInputStream(url.openStream());
      }
      catch (IOException e)
      {
         String path = url.getPath();
         // A failed open of the base image is not logged here; every failure returns null.
         if (path.endsWith("@2x.png") || path.endsWith("@1.5x.png"))
         {
            logMissingHiResImage(url.getPath());
         }
      }

      return null;
   }
   
   private static URL getxURL(URL url, int zoom)
   {
      // Zoom 100 keeps the base URL as is.
      if (zoom == 100 || url == null)
      {
         return url;
      }
      
      String path = url.getPath();
      int dot = path.lastIndexOf('.');
      
      // Only 150 and 200 have variants, and a path without an extension cannot take a suffix; both
      // other cases give null.
      if (dot != -1 && (zoom == 150 || zoom == 200))
      {
         String lead = path.substring(0, dot);
         String tail = path.substring(dot);
         
         String x = ((zoom == 150) ? "@1.5x" : "@2x");

         try
         {
            String file = lead+x+tail;
            if (url.getQuery() != null)
            {
               // The query string is carried over to the variant URL.
               file += '?' + url.getQuery();
            }

            URL u = new URL(url.getProtocol(), url.getHost(), url.getPort(), file);
            // A missing variant is detected when its stream is opened, which then yields null.
            return u;

         }
         catch (MalformedURLException e)
         {
            Logger.getLogger(ImageAdapterHelper.class).error(e);
            return null;
         }
      }
      else
      {
         return null;
      }      
   }
   
   private static void logMissingHiResImage(String file)
   {
      Logger.getLogger(ImageAdapterHelper.class).warn("Missing hi-res image: " + file);
   }
}

/*
 * Caches SWT fonts by their FontData so each distinct font description is created once on the
 * default display and then shared by every caller. Access goes through static methods backed by a
 * lazily created single instance.
 */
package com.raldaro.toad.ui.util.fonts;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class CommonFontRegistry
{
   private static CommonFontRegistry instance;
   
   private final Map<FontData, Font> fonts = new HashMap<>();

   //
   // PUBLIC
   //

   public static Font getFont(FontData fontData)
   {
      return getInstance().internalGetFont(fontData);
   }

   public static Font getFont(String name, int height, int style)
   {
      return getInstance().internalGetFont(new FontData(name, height, style));
   }
   
   private static CommonFontRegistry getInstance()
   {
      if (instance == null)
      {
         instance = new CommonFontRegistry();
      }
      return instance;
   }
   
   public static Collection<Font> getRegisteredFonts()
   {
      return getInstance().internalGetRegisteredFonts();
   }

   //
   // PRIVATE
   //

   private CommonFontRegistry()
   {
   }

   private synchronized Font internalGetFont(FontData fontData)
   {
      // Equal FontData values map to the same Font; created fonts stay in the map and are not
      // disposed here.
      if (!fonts.containsKey(fontData))
      {
         fonts.put(fontData, new Font(Display.getDefault(), fontData));
      }
      return fonts.get(fontData);
   }
   
   private Collection<Font> internalGetRegisteredFonts()
   {
      // A read-only view over the cache, so fonts registered later show up in it.
      return Collections.unmodifiableCollection(fonts.values());
   }
}

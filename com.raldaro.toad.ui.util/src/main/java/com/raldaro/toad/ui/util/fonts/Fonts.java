/*
 * Names the UI's standard font sizes and styles, each built on the default font name, and hands
 * out the matching shared fonts from the common font registry.
 */
package com.raldaro.toad.ui.util.fonts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;

public enum Fonts
{
   BUTTON_MAJOR(14, SWT.BOLD),
   BUTTON_STANDARD(10, SWT.NORMAL),
   DIALOG_HEADER(20, SWT.NORMAL),
   DIALOG_LABEL(12, SWT.BOLD),
   DIALOG_TEXT(12, SWT.NORMAL),
   DIALOG_TEXT_MINOR(10, SWT.NORMAL);

   public static final String DEFAULT_FONT_NAME = "Segoe UI";

   private FontData fontData;
      
   private Fonts(int height, int style)
   {
      this(DEFAULT_FONT_NAME, height, style);
   }

   private Fonts(String fontName, int height, int style)
   {
      fontData = new FontData(fontName, height, style);
   }

   public Font getFont()
   {
      // Repeated calls return the same cached Font, not a new one.
      return CommonFontRegistry.getFont(fontData);
   }

   public FontData getFontData()
   {
      return fontData;
   }

   public Control applyTo(Control control)
   {
      control.setFont(getFont());
      // Returning the control allows the font to be applied inline.
      return control;
   }
}

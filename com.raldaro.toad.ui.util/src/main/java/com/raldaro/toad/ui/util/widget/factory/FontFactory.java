/*
 * Derives a font from a control's current font, keeping its name and height but using the given
 * style. createFont also disposes the new font when the owner is disposed. newFont alone leaves
 * disposal to the caller.
 */
package com.raldaro.toad.ui.util.widget.factory;

import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class FontFactory {
	
	public static Font createFont(Composite owner, int style) {
		Font result = newFont(owner, style);
		// Ties the font's lifetime to the owner, so the caller must not dispose it again.
		owner.addDisposeListener(newDisposeListener(result));
		
		return result;
	}

	private static DisposeListener newDisposeListener(Font result) {
		return e -> result.dispose();
	}
	
	public static Font newFont(Control owner, int style) {
		// Only the first FontData entry is used, on the current thread's display. A 9-point font
		// with SWT.BOLD gives a bold 9-point font of the same face.
		return new org.eclipse.swt.graphics.Font(Display.getCurrent(), owner.getFont().getFontData()[0].getName(), owner.getFont().getFontData()[0].getHeight(), style);
	}
}

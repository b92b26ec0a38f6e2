/*
 * Shared styler that paints completion descriptions in the system black. The single instance is
 * built when the class loads, which is when Display.getDefault() is queried, so the first use
 * belongs on the UI thread.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

public class DefaultTemplateStyler extends StyledString.Styler {
	
	private static DefaultTemplateStyler INSTANCE = new DefaultTemplateStyler();
	
	private DefaultTemplateStyler() {
		
	}
	
	public static DefaultTemplateStyler getInstance() {
		return INSTANCE;
	}
	
	private final Color foregroundColor = Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
	@Override
	public void applyStyles(TextStyle textStyle) {
		textStyle.foreground = foregroundColor;
	}

}

/*
 * Read-only, word-wrapping text viewer with a border and a vertical scrollbar, drawn in the system
 * tooltip background and foreground colors. It also stores Boolean TRUE under a widget data key.
 */
package com.raldaro.toad.ui.tooltips;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class TooltipTextViewer extends TextViewer
{

    public TooltipTextViewer(Composite parent)
    {
        super(parent, SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
        getTextWidget().setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        getTextWidget().setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        getTextWidget().setData("scrollbars-needs-focus", Boolean.TRUE);
    }

}

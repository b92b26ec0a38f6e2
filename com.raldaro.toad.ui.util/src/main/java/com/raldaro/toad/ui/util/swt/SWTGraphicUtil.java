/*
 * Reports the current display's horizontal DPI and the zoom percent relative to 96 DPI. When the
 * class loads, it also registers a toolbar font in the JFace font registry, which getToolbarFont
 * reads back. The static initializer calls Display.getCurrent, so the class must first be used on
 * a thread that has a current Display.
 */
package com.raldaro.toad.ui.util.swt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class SWTGraphicUtil {

    private static final double DPI_ZOOM_100 = 96f;
    private static final String TOOLBAR_FONT = "com.raldaro.toad.ui.toolbarFont@100";
    private static final String DEFAULT_FONT_NAME = "Segoe UI";
    private static final int TOOLBAR_FONT_SIZE_MAC = 11;
    private static final int TOOLBAR_FONT_SIZE_WIN = 9;
    private static final int TOOLBAR_FONT_SIZE_WIN_REDUCTION = 2;

    static {
        // Integer division shrinks the Windows size as zoom grows. At 96 DPI it is 900/100 - 2 =
        // 7; at 144 DPI it is 900/150 - 2 = 4.
        final int toolbarFrontSizeWin = (TOOLBAR_FONT_SIZE_WIN * 100) / getZoom() - TOOLBAR_FONT_SIZE_WIN_REDUCTION;
        // macOS always uses a fixed size of 11, whatever the zoom.
        final FontData toolbarFontData = new FontData(DEFAULT_FONT_NAME, Util.isMac() ? TOOLBAR_FONT_SIZE_MAC : toolbarFrontSizeWin, SWT.NORMAL);
        JFaceResources.getFontRegistry().put(TOOLBAR_FONT, new FontData[]{toolbarFontData});
    }

    private SWTGraphicUtil() {
        // static utility class
    }

    public static int getDPI() {
        return Display.getCurrent().getDPI().x;
    }

    public static int getZoom() {
        final double dpi = getDPI();
        // Example: 144 DPI gives 144*100/96 = 150 percent.
        final double zoom = dpi * 100 / DPI_ZOOM_100;
        return (int) Math.round(zoom);
    }

    public static Font getToolbarFont() {
        return JFaceResources.getFont(TOOLBAR_FONT);
    }
}

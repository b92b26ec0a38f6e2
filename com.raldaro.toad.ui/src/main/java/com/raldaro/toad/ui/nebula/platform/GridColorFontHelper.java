/*
 * Maps each grid item style to the color, font and line color used to draw it, using the owner
 * composite and a platform-specific helper. The constructor resolves every color and derives every
 * font from the owner's current font before any lookup. A style without a mapping falls back to
 * the owner's foreground or font, or to the line color passed in. A null background leaves the
 * default background unchanged.
 */
package com.raldaro.toad.ui.nebula.platform;

import com.raldaro.toad.ui.EGridItemStyle;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.widget.factory.FontFactory;

import java.lang.reflect.Field;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class GridColorFontHelper implements IColorFontHelper {

	/**
	 * JFace font registry key read by updateTheme.
	 */
	private static final String RESULT_FONT_REGISTRY_KEY = "com.raldaro.toad.theme.resultFont"; //$NON-NLS-1$

	Color selectedBackgroundColor;
	Color disabledBackgroundColor;
	Color separatorBackgroundColor;
	Color headerBackgroundColor;
	Color linkColor;
	Color invalidColor;
	Color nullValueColor;
	Color darkLineColor;

	Font editFont;
	Font linkFont;
	Font nullEditFont;
	Font nullFont;
	Font headerFont;

	private final Composite owner;
	private final IPlatformDependentUI platformDependentUI;

	public GridColorFontHelper(Composite owner, IPlatformDependentUI platformDependentUI) {
		this.owner = owner;
		this.platformDependentUI = platformDependentUI;
		initColors();
		initFonts();
	}

	/**
	 * System colors belong to the display and are not disposed here. The separator color comes
	 * from the shared color registry.
	 */
	private void initColors() {
		linkColor = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
		invalidColor = Display.getDefault().getSystemColor(SWT.COLOR_RED);
		nullValueColor = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
        selectedBackgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
        disabledBackgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        separatorBackgroundColor = CommonColorRegistry.getColor(206, 221, 237);
        headerBackgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        darkLineColor = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
	}

	/**
	 * Only the owner's font changes. The derived fonts keep the font the owner had at
	 * construction, while styles that fall back to owner.getFont() follow the new one.
	 */
	public void updateTheme() {
		Font font = JFaceResources.getFontRegistry().get(RESULT_FONT_REGISTRY_KEY);
		owner.setFont(font);
	}

	private void initFonts() {
		editFont = FontFactory.createFont(owner, SWT.BOLD);
		headerFont = FontFactory.createFont(owner, SWT.BOLD);
		nullEditFont = FontFactory.createFont(owner, SWT.ITALIC | SWT.BOLD);
		nullFont = FontFactory.createFont(owner, SWT.ITALIC);
		linkFont = createLinkFont();
		// FontFactory disposes the fonts above with the owner; the link font is made here, so it is
		// disposed here.
		owner.addDisposeListener(e -> linkFont.dispose());
	}

	/**
	 * Underlines the first FontData by using reflection to set lfUnderline in the platform
	 * structure behind FontData's private data field. If that field is absent or access fails, any
	 * exception instead yields a plain copy of the owner's font, so link text is then not
	 * underlined. Either way a new Font is returned, and the caller must dispose it.
	 */
	private Font createLinkFont() {
		Font linkFont;
		try {
			FontData fontData = owner.getFont().getFontData()[0];
			Field dataField = fontData.getClass().getDeclaredField("data");
			Object dataObj = dataField.get(fontData); //FontData win32
			Class<?> clazz = dataObj.getClass().getSuperclass(); //LOGFONT
			Field underlineField = clazz.getDeclaredField("lfUnderline");
			underlineField.set(dataObj, Byte.valueOf("1"));
			linkFont = new Font(owner.getDisplay(), fontData);
		} catch (Exception e) {
			linkFont = new Font(owner.getDisplay(), owner.getFont().getFontData());
		}
		return linkFont;
	}

    @Override
    public Color getForegroundColor(EGridItemStyle style, boolean selected) {
        switch (style) {
        case NULL:
        case LOCKED:
        case UNKNOWN_VALUE:
            return nullValueColor;
        case INVALID:
        case INVALID_MODIFIED_DATA:
            return invalidColor;
        case LINK:
        case FK_LINK:
            return linkColor;
        case DATA:
        case MODIFIED_DATA:
            // Only plain and modified data ask the platform, whose color may depend on selection.
            return platformDependentUI.getGridCellForegroundColor(owner.getDisplay(), selected);
        default:
            break;
        }
        return owner.getForeground();
    }

    @Override
    public Font getFont(EGridItemStyle style) {
        switch (style) {
        case EMPTY:
        case NULL:
        case NON_EDITABLE:
        case FETCHING_MORE_ITEM:
        case UNKNOWN_VALUE:
            return nullFont;
        case MODIFIED_NULL:
        case MODIFIED_NON_EDITABLE:
            return nullEditFont;
        case INVALID_MODIFIED_DATA:
        case MODIFIED_DATA:
            return editFont;
        case LINK:
        case FK_LINK:
            return linkFont;
        case HEADER:
        case TITLE:
            return headerFont;
        default:
            break;
        }
        return owner.getFont();
    }

    @Override
    public Color getBackgroundColor(EGridItemStyle style, boolean selected, int rowIndex, boolean enabled, boolean isTree) {
        // Order matters. Title, fetch-more and link rows get the separator color before the
        // enabled and selected checks, and disabled or locked cells take priority over selection.
        if (EGridItemStyle.TITLE.equals(style) || EGridItemStyle.FETCHING_MORE_ITEM.equals(style) || EGridItemStyle.LINK.equals(style)) {
            return separatorBackgroundColor;
        } else if (EGridItemStyle.EMPTY.equals(style)) {
            return null;
        } else if (EGridItemStyle.HEADER.equals(style)) {
            return headerBackgroundColor;
        } else if (!enabled || EGridItemStyle.LOCKED.equals(style)) {
            return disabledBackgroundColor;
        } else if (selected) {
            return selectedBackgroundColor;
        } else {
            // Striping: rowIndex 0 and 2 take the platform even-row color, which may be null, and
            // rowIndex 1 gets null. Tree grids are never striped.
            if (rowIndex % 2 == 0 && !isTree) {
                return platformDependentUI.getGridCellEvenRowBackgroundColor();
            } else {
                return null;
            }
        }
    }

    @Override
    public Color getLineColor(EGridItemStyle style, Color lineColor) {
        // Fetch-more and link rows draw their lines in their own background color. Headers use the
        // darker shadow color.
        if (EGridItemStyle.FETCHING_MORE_ITEM.equals(style) || EGridItemStyle.LINK.equals(style)) {
            return separatorBackgroundColor;
        } else if (EGridItemStyle.HEADER.equals(style)) {
            return darkLineColor;
        } else {
            return lineColor;
        }
    }
}

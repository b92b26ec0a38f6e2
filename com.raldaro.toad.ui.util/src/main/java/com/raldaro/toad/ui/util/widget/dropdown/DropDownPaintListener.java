/*
 * Paints a DropDownLabel in three passes per paint event. First comes a tinted background and
 * border when it is selected or hovered (off Mac). Then the optional status icon and the text,
 * then the drop-down indicator at the right edge. All state is read from the label at paint time;
 * the listener holds nothing else. Vertical offsets differ between Mac and other platforms.
 */
package com.raldaro.toad.ui.util.widget.dropdown;

import com.raldaro.toad.ui.util.colors.TransparentColorProvider;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

class DropDownPaintListener implements PaintListener {

	private static final int STATUS_ICON_TOP_MARGIN_MAC = 1;

	private static final int STATUS_ICON_TOP_MARGIN_WIN = 0;

	private static final int TEXT_HORIZONTAL_SPACING = 2;

	private static final int DROP_DOWN_ICON_VERTICAL_POSITION_WIN = -1;

	private static final int DROP_DOWN_ICON_VERTICAL_POSITION_MAC = 0;

	/**
	 * The text's y offset reuses the indicator's platform constant: 0 on Mac, -1 elsewhere. It is
	 * fixed when the class loads.
	 */
	private static final int TEXT_VERTICAL_POSITION = Util.isMac() ? DROP_DOWN_ICON_VERTICAL_POSITION_MAC
			: DROP_DOWN_ICON_VERTICAL_POSITION_WIN;

	private static final int BACKGROUND_COLOR_TRANSPARENCY = 30;

	private static final int BORDER_COLOR_TRANSPARENCY = 60;

	private final DropDownLabel dropDownLabel;

	DropDownPaintListener(DropDownLabel dropDownLabel) {
		this.dropDownLabel = dropDownLabel;
	}

	private int getDropDownIndicatorTopMargin(PaintEvent e) {
		// By ternary precedence, Mac gets a flat 0 with no centering. Elsewhere the image is
		// centered, shifted up by one: height 20 with a 16-pixel image gives -1 + 2 = 1.
		return Util.isMac() ? DROP_DOWN_ICON_VERTICAL_POSITION_MAC
				: DROP_DOWN_ICON_VERTICAL_POSITION_WIN + (e.height - dropDownLabel.getDropDownIndicator().getBounds().height) / 2;
	}

	private int getStatusTopMargin(PaintEvent e) {
		return Util.isMac() ? STATUS_ICON_TOP_MARGIN_MAC : getStatusTopMarginWin(e);
	}

	private int getStatusTopMarginWin(PaintEvent e) {
		Image statusIcon = dropDownLabel.getStatusIcon();
		if (statusIcon != null) {
			// Centers the icon vertically: height 20 with a 14-pixel icon gives 3.
			return STATUS_ICON_TOP_MARGIN_WIN + (e.height - statusIcon.getBounds().height) / 2;
		}
		// Without an icon, half the event height is returned.
		return STATUS_ICON_TOP_MARGIN_WIN + e.height / 2;
	}

	@Override
	public void paintControl(PaintEvent e) {
		// The background must come first so that the icon, text and indicator are drawn on top of
		// it.
		paintSelection(e);

		paintStatusAndText(e);

		paintDropDownIndicator(e);
	}

	private void paintDropDownIndicator(PaintEvent e) {
		if (dropDownLabel.getDropDownIndicator() != null) {
			// Right-aligned: x is the label width minus the image width.
			e.gc.drawImage(dropDownLabel.getDropDownIndicator(),
					dropDownLabel.getBounds().width - dropDownLabel.getDropDownIndicator().getBounds().width,
					getDropDownIndicatorTopMargin(e));
		}
	}

	private void paintSelection(PaintEvent e) {
		// Mac never gets this highlight.
		if ((dropDownLabel.isSelected() || dropDownLabel.isHover()) && !Util.isMac()) {

			Color bgWinColor = e.gc.getBackground();
			Color winColor = e.display.getSystemColor(SWT.COLOR_LIST_SELECTION);
			// Blends the current background with the list-selection system color: 30 for the fill
			// and 60 for the border.
			e.gc.setBackground(new TransparentColorProvider().getTransparentColor(bgWinColor, winColor, BACKGROUND_COLOR_TRANSPARENCY));
			e.gc.setForeground(new TransparentColorProvider().getTransparentColor(bgWinColor, winColor, BORDER_COLOR_TRANSPARENCY));

			// The border rectangle is one pixel smaller than the fill so that its right and bottom
			// edges stay inside the bounds.
			e.gc.fillRectangle(0, 0, dropDownLabel.getBounds().width, dropDownLabel.getBounds().height);
			e.gc.drawRectangle(0, 0, dropDownLabel.getBounds().width - DropDownLabel.BORDER_WIDTH,
					dropDownLabel.getBounds().height - DropDownLabel.BORDER_WIDTH);

			// Inside this branch the condition holds and Mac is excluded, so the result is
			// COLOR_INFO_FOREGROUND. The text drawn next uses it.
			e.gc.setForeground(dropDownLabel.isSelected() || dropDownLabel.isHover() ? (Util.isMac() ? e.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND)
					: e.display.getSystemColor(SWT.COLOR_INFO_FOREGROUND)) : e.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}

	}

	private void paintStatusAndText(PaintEvent e) {
		// Text starts at x 4 without an icon, or at 18 after the 14-pixel icon, counting the
		// 2-pixel spacing.
		int horizontalStart = 2;
		if (dropDownLabel.isStatusIconVisible()) {
			e.gc.drawImage(dropDownLabel.getStatusIcon(), horizontalStart, getStatusTopMargin(e));
			horizontalStart += DropDownLabel.ICON_DIMENSION;
		}

		// Drawn transparently so the highlight fill shows behind the text.
		e.gc.drawText(dropDownLabel.getText(), horizontalStart + TEXT_HORIZONTAL_SPACING, TEXT_VERTICAL_POSITION, true);
	}

}

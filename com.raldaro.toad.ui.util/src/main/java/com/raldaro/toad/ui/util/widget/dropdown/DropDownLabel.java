/*
 * Custom-drawn label that shows an optional status icon, a text and a drop-down indicator image,
 * with selected and hover flags for highlighting. Painting is done by DropDownPaintListener and
 * hover tracking by DropDownMouseTrackAdapter, both created here and both reading this widget's
 * state through its getters. Setters for visible state call redraw. computeSize reserves room for
 * the same pieces the painter draws.
 */
package com.raldaro.toad.ui.util.widget.dropdown;

import com.raldaro.toad.ui.util.images.UtilImageAdapter;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class DropDownLabel extends Composite {

	private static final int ICON_SPACING = 2;

	/**
	 * Counted on both sides in the width and once in the height.
	 */
	static final int BORDER_WIDTH = 1;

	/**
	 * Width reserved for a visible status icon. The painter uses the same value to shift the text
	 * right.
	 */
	static final int ICON_DIMENSION = 14;

	static final int NO_ICON_DIMENSION = 0;

	private final Image dropDownIndicator;

	private String text;

	private boolean hover;

	private boolean selected;

	private Image statusIcon;

	public DropDownLabel(Composite parent, int style) {
		super(parent, style);
		dropDownIndicator = UtilImageAdapter.DROP_DOWN_MEDIUM.getImage();
		text = ""; //$NON-NLS-1$
		addPaintListener(new DropDownPaintListener(this));
		addMouseTrackListener(new DropDownMouseTrackAdapter(this));
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// A GC is needed to measure the text and is disposed in finally. The size hints are
		// ignored.
		GC gc = new GC(this);
		try {
			Point textSize = gc.stringExtent(text);

			return new Point(computeWidth(textSize.x), computeHeight(textSize.y));
		} finally {
			gc.dispose();
		}
	}

	private int computeHeight(int textHeight) {
		// Mac gets one extra pixel: 15-pixel text gives 16 elsewhere and 17 on Mac.
		return BORDER_WIDTH + textHeight + (Util.isMac() ? 1 : 0);
	}

	private int computeWidth(int textWidth) {
		// Example: text 50 pixels wide with a visible status icon gives 1 + 14 + 50 + 16 + 1 = 82.
		return BORDER_WIDTH + computeStatusIconTextWidth() + textWidth + computeDropDownIndicatorWidth() + BORDER_WIDTH;
	}

	private int computeStatusIconTextWidth() {
		return isStatusIconVisible() ? ICON_DIMENSION : NO_ICON_DIMENSION;
	}

	private int computeDropDownIndicatorWidth() {
		// A fixed 16 pixels, not taken from the indicator image's actual bounds.
		return 16;
	}

	boolean isStatusIconVisible() {
		// Both null and the EMPTY_14 placeholder count as no icon. In either case no width is
		// reserved and the painter draws no icon.
		if (statusIcon == null || UtilImageAdapter.EMPTY_14.getImage().equals(statusIcon)) {
			return false;
		}
		return true;
	}

	public void setAccountName(String accountName) {
		// Only redraws. The new text width reaches computeSize on the next layout pass.
		this.text = accountName;
		redraw();
	}

	public void setSelected(boolean selected) {
		// Repaints only on an actual change, and only while the widget is not disposed.
		if (selected != this.selected) {
			this.selected = selected;
			if (!isDisposed()) {
				redraw();
			}
		}
	}

	public void setStatusImage(Image icon) {
		// Compared by identity, so a different Image object always triggers a redraw.
		if (icon != statusIcon) {
			this.statusIcon = icon;
			if (!isDisposed()) {
				redraw();
			}
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public Image getDropDownIndicator() {
		return dropDownIndicator;
	}

	public void setHover(boolean hover) {
		// Does not redraw by itself; DropDownMouseTrackAdapter calls redraw after setting it.
		this.hover = hover;
	}

	public boolean isHover() {
		return hover;
	}

	public Image getStatusIcon() {
		return statusIcon;
	}

	public String getText() {
		return text;
	}

}

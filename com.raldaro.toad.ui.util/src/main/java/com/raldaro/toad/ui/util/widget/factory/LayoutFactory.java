package com.raldaro.toad.ui.util.widget.factory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;

public final class LayoutFactory {

	/**
	 * Holds only static factory methods, so it is never instantiated.
	 */
	private LayoutFactory() { }

	/**
	 * Creates an instance of {@link GridData}
	 * 
	 * @param width is the value for {@link GridData#widthHint}
	 * @param horizontalAlignment is the value for {@link GridData#horizontalAlignment}
	 * @param verticalAlignment is the value for {@link GridData#verticalAlignment}
	 * @param horizontalSpan is the value for {@link GridData#horizontalSpan}
	 * 
	 * @return An instance of {@link GridData}
	 */
	public static GridData createGridData(int width, int horizontalAlignment,
			int verticalAlignment, int horizontalSpan) {
		// The cell grabs no extra space, and the width is a hint only.
		GridData gd = new GridData(horizontalAlignment, verticalAlignment,
				false, false);
		gd.widthHint = width;
		gd.horizontalSpan = horizontalSpan;
		return gd;
	}

	/**
	 * Creates an instance of {@link GridLayout} with zero margin width and height
	 * 
	 * @param columns is the value for {@link GridLayout#numColumns}
	 * @param vSpacing is the value for {@link GridLayout#verticalSpacing}
	 * @param hSpacing is the value for {@link GridLayout#horizontalSpacing}
	 * @param marginLeft is the value for {@link GridLayout#marginLeft}
	 * @param marginTop is the value for {@link GridLayout#marginTop}
	 * @param marginRight is the value for {@link GridLayout#marginRight}
	 * @param marginBottom is the value for {@link GridLayout#marginBottom}
	 * 
	 * @return An instance of {@link GridLayout}
	 */
	public static GridLayout createGridLayout(int columns,
			int vSpacing, int hSpacing, int marginLeft,
			int marginTop, int marginRight, int marginBottom) {
		// Column widths are not made equal.
		GridLayout gl = new GridLayout(columns, false);
		gl.verticalSpacing = vSpacing;
		gl.horizontalSpacing = hSpacing;
		// The uniform margins are zeroed so that only the four side margins apply.
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.marginLeft = marginLeft;
		gl.marginTop = marginTop;
		gl.marginRight = marginRight;
		gl.marginBottom = marginBottom;
		return gl;
	}
	
	/**
	 * Creates an instance of {@link GridLayout}
	 * 
	 * @param columns is the value for {@link GridLayout#numColumns}
	 * @param verticalSpacing is the value for {@link GridLayout#verticalSpacing}
	 * @param horizontalSpacing is the value for {@link GridLayout#horizontalSpacing}
	 * @param marginWidth is the value for {@link GridLayout#marginWidth}
	 * @param marginHeight is the value for {@link GridLayout#marginHeight}
	 * 
	 * @return An instance of {@link GridLayout}
	 */
	public static GridLayout createGridLayout(int columns,
			int verticalSpacing, int horizontalSpacing, int marginWidth,
			int marginHeight) {
		// Column widths are not made equal.
		GridLayout gl = new GridLayout(columns, false);
		gl.verticalSpacing = verticalSpacing;
		gl.horizontalSpacing = horizontalSpacing;
		gl.marginWidth = marginWidth;
		gl.marginHeight = marginHeight;
		return gl;
	}
	
	/**
	 * Based on the passed color constant defined by SWT class, returns the related
	 * system color for the default display
	 * 
	 * @see SWT
	 * 
	 * @param color is a color defined in {@link SWT} class
	 * 
	 * @return the color that belongs to passed color constant
	 */
	public static Color getColor(int color) {
		// This relies on a current display, so it must be called from the UI thread.
		return Display.getCurrent().getSystemColor(color);
	}

	/**
	 * This method creates an instance of {@link GridData} that fills and grabs space horizontally and vertically.
	 * 
	 * @return An instance of {@link GridData} 
	 */
	public static GridData getGridDataFillHorizontalVertical() {
		return new GridData(SWT.FILL, SWT.FILL, true, true);
	}
	
}

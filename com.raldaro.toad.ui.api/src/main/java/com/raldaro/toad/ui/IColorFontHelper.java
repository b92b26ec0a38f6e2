package com.raldaro.toad.ui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Enables to get some color and style for specified columns such as foreground color according to selected and edition state of the cell.
 * Mainly used to get Grid Colors and Filter hints colors.
 * 
 */
public interface IColorFontHelper {
    /**
     * According to different param, this method can be called to give details about style of item in grid.
     * 
     * @param item the style of the item in grid
     * @param isEditing specifies if the cell is being edited
     * @return the foreground color of specific item
     */
    Color getForegroundColor(EGridItemStyle item, boolean isEditing);

    Font getFont(EGridItemStyle style);

    Color getBackgroundColor(EGridItemStyle style, boolean selected, int rowIndex, boolean enabled, boolean isTree);

    Color getLineColor(EGridItemStyle style, Color lineColor);

}

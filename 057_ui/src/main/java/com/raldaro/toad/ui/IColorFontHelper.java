package com.raldaro.toad.ui;

import org.eclipse.swt.graphics.Color;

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

}

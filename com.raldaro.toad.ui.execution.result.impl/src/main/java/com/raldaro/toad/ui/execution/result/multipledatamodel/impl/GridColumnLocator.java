/*
 * Maps a display point to the grid column under it. Over a data cell, the cell's column is used.
 * Otherwise the point is hit-tested against the column headers, and null is returned when neither
 * matches.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.graphics.Point;

class GridColumnLocator
{
    private final Grid grid;

    GridColumnLocator(Grid grid)
    {
        this.grid = grid;
    }

    GridColumn getGridColumn(Point coordinates)
    {
        // Converts the display point to grid-relative coordinates, which both the cell lookup and
        // the header test need.
        Point gridCoordinates = grid.toControl(coordinates);
        Point cell = grid.getCell(gridCoordinates);
        int headerCell = detectHeaderClick(gridCoordinates);

        // getCell returns null off the data cells, for example over the header; the header result,
        // possibly -1, is used then.
        int columnIdx = (cell == null) ? headerCell : cell.x;

        return columnIdx != -1 ? grid.getColumn(columnIdx) : null;
    }

    private int detectHeaderClick(Point gridCoordinates)
    {
        // Points below the header height cannot be header clicks.
        if (gridCoordinates.y > grid.getHeaderHeight())
        {
            return -1;
        }

        int accWidth = 0;
        // The horizontal scroll offset is added to x so it is compared against widths measured
        // from the first column, not from the visible edge.
        int scrollBarOffset = grid.getHorizontalBar().getSelection();

        // Walks columns in display order, adding up only visible widths. Example: widths 50 and
        // 80, offset 30, x=60 gives 90, which is past 50 but within 130, so the second displayed
        // column's model index is returned.
        for (int i = 0; i < grid.getColumnCount(); i++)
        {
            GridColumn column = grid.getColumn(grid.getColumnOrder()[i]);
            if (column.isVisible())
            {
                accWidth += column.getWidth();
                if (gridCoordinates.x + scrollBarOffset <= accWidth)
                {
                    return grid.getColumnOrder()[i];
                }
            }
        }

        return -1;
    }
}

/*
 * Sizes columns to their content, for SWT tables and for Nebula grids. Table columns are packed
 * and clamped between 50 and 500 pixels, with extra rules for the first column. Grid columns take
 * the widest of their header and visible cells in a window of rows from the top index, without
 * clamping.
 */
package com.raldaro.toad.ui.viewer;

import org.eclipse.jface.util.Util;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public final class ViewerUtil {
    private ViewerUtil() {
    }

    private static final int MIN_COLUMN_WIDTH = 50;
    private static final int MAX_COLUMN_WIDTH = 500;

    private static void fixMacLinuxPackProblem(Table table) {
        if (!Util.isWin32()) {
            // Only the first 100 items are read, however many rows the table has.
            for (int i = 0; i < Math.min(table.getItemCount(), 100); i++) {
                table.getItem(i).getGrayed();
            }
        }
    }

    public static void packAllColumns(Table table, int firstColumnWidth) {
        // Redraw is switched back on in the finally block even if packing throws.
        table.setRedraw(false);
        try {
            fixMacLinuxPackProblem(table);
            for (int i = 0; i < table.getColumnCount(); i++) {
                packColumn(table.getColumn(i), false);
            }
            if (table.getColumnCount() > 0) {
                TableColumn firstColumn = table.getColumn(0);
				// -1 keeps the packed width, and any other value is a lower bound: 120 raises a
				// packed 80 to 120 but leaves a packed 300.
				if (firstColumnWidth == 0) {
					// a width of 0 hides the first column
					firstColumn.setWidth(0);
				} else if (firstColumnWidth != -1) {
                    firstColumn.setWidth(Math.max(firstColumnWidth, firstColumn.getWidth()));
                }
            }
        } finally {
            table.setRedraw(true);
        }
    }

    public static void packColumn(TableColumn column, boolean onlyGrow) {
        int oldWidth = column.getWidth();
        column.pack();
        // With onlyGrow the column keeps the wider of its old and packed widths: old 120, packed
        // 90 stays 120.
        if (onlyGrow) {
            int newWidth = column.getWidth();
            if (newWidth > oldWidth) {
                column.setWidth(newWidth);
            } else {
                column.setWidth(oldWidth);
            }
        }

        // The clamp applies in both modes: a packed 650 becomes 500 and a packed 20 becomes 50.
        if (column.getWidth() > MAX_COLUMN_WIDTH) {
            column.setWidth(MAX_COLUMN_WIDTH);
        } else if (column.getWidth() < MIN_COLUMN_WIDTH) {
            column.setWidth(MIN_COLUMN_WIDTH);
        }
    }

    public static void packAllColumns(Grid grid, int rowCountToCalculate) {
        grid.setRedraw(false);
        try {
            for (int columnIndex = 0; columnIndex < grid.getColumnCount(); columnIndex++) {
                // The window runs from the top index through at most rowCountToCalculate rows.
                // With 100 items, top 0 and count 20, the end is 20 and rows 0 to 20 are measured.
                // With 30 items, top 25 and count 10, the end reaches 30 and is pulled back to 29.
                int temporaryBottomRowIndex = grid.getTopIndex() + Math.min(grid.getItemCount() - grid.getTopIndex(), rowCountToCalculate);

				// keep the last measured row index inside the item range
				int bottomRowIndex = temporaryBottomRowIndex != grid.getItemCount() ? temporaryBottomRowIndex : temporaryBottomRowIndex-1;

                grid.getColumn(columnIndex).setWidth(calculateWidth(grid, columnIndex, grid.getTopIndex(), bottomRowIndex));
            }
        } finally {
            grid.setRedraw(true);
        }
    }

    private static int calculateWidth(Grid grid, int columnIndex, int topRowIndex, int bottomRowIndex) {
        GC gc = new GC(grid);

        try {
            GridColumn column = grid.getColumn(columnIndex);
            int newWidth = column.getHeaderRenderer().computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, column).x;

            // Points the shared cell renderer at this column before measuring its cells.
            column.getCellRenderer().setColumn(columnIndex);

            for (int i = topRowIndex; i <= bottomRowIndex; i++) {
                GridItem item = grid.getItem(i);
                if (item.isVisible()) {
                    newWidth = Math.max(newWidth, column.getCellRenderer().computeSize(gc, SWT.DEFAULT, SWT.DEFAULT, item).x);
                }
            }

            return newWidth;
        } finally {
            gc.dispose();
        }
    }
}

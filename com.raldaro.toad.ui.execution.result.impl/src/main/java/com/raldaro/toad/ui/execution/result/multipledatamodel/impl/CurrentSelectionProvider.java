/*
 * Tracks the row and column of the most recent grid selection by listening to the grid's selection
 * events. The column comes from the event's x and y. The row comes from the first data-model cell
 * in the selected item's data, so it is the model's row index, not the grid position. Both start
 * as NO_SELECTION, and hasSelection reports true only once both have been set.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;

import java.util.Iterator;
import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;

public class CurrentSelectionProvider {

    /**
     * Sentinel chosen so it cannot match a real index or the -1 that grid lookups return for "not
     * found".
     */
    private static final int NO_SELECTION = Integer.MIN_VALUE;

    private int currentRowIndex = NO_SELECTION;
    private int currentColumnIndex = NO_SELECTION;

    public CurrentSelectionProvider(Grid grid) {
        grid.addSelectionListener(new GridSelectionListener());
    }

    public boolean hasSelection() {
        return (currentRowIndex != NO_SELECTION) && (currentColumnIndex != NO_SELECTION);
    }

    public int getCurrentRowIndex() {
        return currentRowIndex;
    }

    public int getCurrentColumnIndex() {
        return currentColumnIndex;
    }

    private class GridSelectionListener extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            if (e.item instanceof GridItem) {
                // The column is replaced on every GridItem selection, even with NO_SELECTION when
                // the point lies over no column. The row changes only when the item's data is a
                // list; otherwise the previous row index is kept.
                CurrentSelectionProvider.this.currentColumnIndex = getColumnIndex(e);
                GridItem item = (GridItem) e.item;
                if (item.getData() instanceof List<?>) {
                    CurrentSelectionProvider.this.currentRowIndex = getRowFromItem(item);
                }
            }
        }

        private int getColumnIndex(SelectionEvent e) {
            Grid grid = (Grid) e.getSource();
            Point coordinates = new Point(e.x, e.y);
            GridColumn gridColumn = grid.getColumn(coordinates);
            if (gridColumn != null) {
                // indexOf gives -1 for a column not in this grid, and that is mapped to
                // NO_SELECTION.
                int columnIndex = grid.indexOf(grid.getColumn(coordinates));
                return columnIndex != -1 ? columnIndex : NO_SELECTION;
            }
            return NO_SELECTION;
        }

        @SuppressWarnings("unchecked")
        private int getRowFromItem(GridItem item) {
            if (item.getData() instanceof List<?>) {
                List<IDataModelCell> rowValues = (List<IDataModelCell>) item.getData();
                // The row index is taken from the first cell of the row
                Iterator<IDataModelCell> rowValuesIterator = rowValues.iterator();
                // An empty list, or a first element that is not a cell, yields NO_SELECTION.
                if (rowValuesIterator.hasNext()) {
                    Object value = rowValuesIterator.next();
                    if (value instanceof IDataModelCell) {
                        return ((IDataModelCell) value).getRowIndex();
                    }
                }
            }
            return NO_SELECTION;
        }
    }

}

/*
 * Records, on each mouse move over the grid, which column the pointer is in and the cell list of
 * the row under it, for later reads by the foreign-key click handling. The two are updated
 * separately: a move outside any cell sets the column to the unknown marker, while the last row
 * list stays when no item is under the pointer.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;

import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;

public class ForeignKeyMouseMoveListener implements MouseMoveListener {

    /**
     * Integer.MIN_VALUE marks "no cell under the pointer" and is what isMouseOverExistingCell
     * tests against.
     */
    private static final int UNKNOWN_CELL_INDEX = Integer.MIN_VALUE;
    private final Grid grid;
    private int mouseColumnIdnex;
    private List<?> rowData;

    protected ForeignKeyMouseMoveListener(Grid grid) {
        this.grid = grid;
        this.mouseColumnIdnex = UNKNOWN_CELL_INDEX;
    }

    @Override
    public void mouseMove(MouseEvent e) {
        Point mouseCoordinates = new Point(e.x, e.y);
        Point cell = grid.getCell(mouseCoordinates);
        setMouseColumnIndex(cell);
        setRowData(mouseCoordinates);
    }

    private void setMouseColumnIndex(Point cell) {
        this.mouseColumnIdnex = cell != null ? cell.x : UNKNOWN_CELL_INDEX;
    }

    private void setRowData(Point mouseCoordinates) {
        GridItem item = grid.getItem(mouseCoordinates);
        // Only item data that is a List is stored; for other data or no item, the previously
        // stored row is kept.
        if (item != null && item.getData() instanceof List) {
            this.rowData = (List<?>) item.getData();
        }
    }

    public int getMouseColumnIndex() {
        return mouseColumnIdnex;
    }

    /**
     * Unchecked cast: the elements are taken to be IDataModelViewerCell, and a wrong element type
     * shows up as a ClassCastException where a caller reads an element.
     */
    @SuppressWarnings("unchecked")
    public List<IDataModelViewerCell> getRowData() {
        return (List<IDataModelViewerCell>) rowData;
    }

    public boolean isMouseOverExistingCell() {
        if (getMouseColumnIndex() != UNKNOWN_CELL_INDEX) { return true; }
        return false;
    }

    public Object getGridValue() {
        if (isMouseOverExistingCell()) {
            // Indexes the stored row by the hovered column, giving the value of the cell under the
            // pointer when both were set by the same move.
            IDataModelViewerCell cellSelectedByMouse = getRowData().get(mouseColumnIdnex);
            return cellSelectedByMouse.getValue();
        }
        return null;
    }
}

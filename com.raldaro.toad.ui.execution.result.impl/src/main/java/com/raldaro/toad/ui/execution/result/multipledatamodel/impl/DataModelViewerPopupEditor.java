package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.popupeditors.api.ColumnViewerPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.DataModelViewerPopupEditorActivationStrategy;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

/**
 * The popup cell editor of a DataModelViewer: the popup opens below its cell, its right edge at the
 * cell's right edge.
 */
class DataModelViewerPopupEditor extends ColumnViewerPopupEditor {
    private final DataModelViewer viewer;

    DataModelViewerPopupEditor(DataModelViewer viewer, DataModelViewerPopupEditorActivationStrategy activationStrategy, int feature) {
        super(viewer, activationStrategy, feature);
        this.viewer = viewer;
    }

    /**
     * A null editor means the popup is closing; it closes itself on deactivation.
     */
    @Override
    protected void setEditor(IPopupEditor editor, Item item, int columnIndex) {
        // Bounds come only from a GridItem, so other items are ignored as well.
        if (editor == null || !(item instanceof GridItem)) {
            return;
        }
        editor.create();
        // The cell bounds are in grid coordinates. The popup is placed on the display, so its
        // corner is converted with toDisplay.
        Rectangle bounds = ((GridItem) item).getBounds(columnIndex);
        // For example, a cell at x 100, width 50, y 20, height 18 has its bottom-right corner at
        // grid point (150, 38), before conversion.
        Point bottomRight = viewer.getGrid().toDisplay(bounds.x + bounds.width, bounds.y + bounds.height);
        editor.pack(bottomRight.x, bottomRight.y);
    }

    /**
     * An editor opened by the program or by tabbing moves the focus, and the cell selection, to its
     * cell.
     */
    @Override
    protected void updateFocusCell(ViewerCell cell, ColumnViewerEditorActivationEvent activationEvent) {
        // Other event types leave the grid's focus and selection unchanged.
        if (activationEvent.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
                || activationEvent.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) {
            Grid grid = viewer.getGrid();
            GridItem item = (GridItem) cell.getItem();
            grid.setFocusItem(item);
            grid.setFocusColumn(grid.getColumn(cell.getColumnIndex()));
            if (grid.isCellSelectionEnabled()) {
                // The point is (column, row), and the selection changes only where cell selection
                // is enabled.
                grid.setCellSelection(new Point(cell.getColumnIndex(), grid.indexOf(item)));
            }
        }
    }
}

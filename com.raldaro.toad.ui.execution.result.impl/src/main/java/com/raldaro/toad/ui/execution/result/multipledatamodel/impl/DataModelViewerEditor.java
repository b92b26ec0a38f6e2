/*
 * Supplies the grid viewer editor's focus cell from the Nebula grid's focus point, whose x is the
 * column index and y the row index. It maps that point to a viewer cell, or to null when no such
 * cell exists.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.jface.gridviewer.GridViewerEditor;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.graphics.Point;

/**
 * The in-place cell editor of a DataModelViewer. Its focus cell is the grid's focus cell, which
 * keyboard activation opens the editor on.
 */
class DataModelViewerEditor extends GridViewerEditor {
    private final DataModelViewer viewer;
    private final Grid grid;

    DataModelViewerEditor(DataModelViewer viewer, Grid grid, ColumnViewerEditorActivationStrategy activationStrategy, int feature) {
        super(viewer, activationStrategy, feature);
        this.viewer = viewer;
        this.grid = grid;
    }

    @Override
    public ViewerCell getFocusCell() {
        Point focus = grid.getFocusCell();
        // Covers every case that getItem or getCell could not handle: no focus, a negative index,
        // or a row past the last item; for example, focus y 5 on a grid of 5 items gives null.
        if (focus == null || focus.x < 0 || focus.y < 0 || focus.y >= grid.getItemCount()) {
            return null;
        }
        ViewerRow row = viewer.getViewerRowFromItem(grid.getItem(focus.y));
        // An item with no viewer row yet yields null instead of a cell.
        return row == null ? null : row.getCell(focus.x);
    }
}

/*
 * Creates a Nebula GridEditor for the given Grid; the item and column setters only pass through to
 * GridEditor, so the editor follows GridEditor's own placement behaviour unchanged.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridEditor;
import org.eclipse.nebula.widgets.grid.GridItem;

public class DataModelEditor extends GridEditor {

    public DataModelEditor(Grid grid) {
        super(grid);
    }

    @Override
    public void setItem(GridItem item) {
        super.setItem(item);
    }

    @Override
    public void setColumn(int column) {
        super.setColumn(column);
    }
}

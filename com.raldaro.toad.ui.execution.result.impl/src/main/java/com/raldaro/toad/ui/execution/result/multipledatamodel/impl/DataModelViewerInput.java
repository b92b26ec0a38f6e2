/*
 * Holds the data models shown together in one viewer, their viewer columns, and view state for
 * that viewer: cell selection, a locked row index, column widths and an editing support factory.
 * Listener calls are passed on to each model that is in the list at the time of the call. Column
 * widths move by position between the grid and the columns: storeWidths copies them into the
 * columns and sets a flag, and restoreWidths copies them back only after that flag is set.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCommitRollbackListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelListener;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;

import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.graphics.Point;

/**
 * The data models of a viewer with their columns. Listeners are passed on to every model; the
 * column widths are kept in the columns once the viewer has stored them.
 */
public class DataModelViewerInput implements IDataModelViewerInput {

    /**
     * -1 means no row is locked; getLockedRowIndex returns it until setLockedRowIndex is called.
     */
    private static final int NO_LOCKED_ROW = -1;

    /**
     * Both lists are kept as given, so changes the caller makes to them show up here.
     */
    private final List<IDataModel> dataModels;
    private final List<IDataModelViewerColumn> columns;
    /**
     * Starts as an empty array rather than null, so getSelection can be iterated before any
     * selection is set.
     */
    private Point[] selection = new Point[0];
    private int lockedRowIndex = NO_LOCKED_ROW;
    /**
     * Set by the first storeWidths on a live grid and never cleared.
     */
    private boolean widthsStored;
    private IViewerEditingSupportFactory editingSupportFactory;

    public DataModelViewerInput(List<IDataModel> dataModels, List<IDataModelViewerColumn> columns) {
        this.dataModels = dataModels;
        this.columns = columns;
    }

    @Override
    public List<IDataModel> getDataModels() {
        return dataModels;
    }

    @Override
    public List<IDataModelViewerColumn> getColumns() {
        return columns;
    }

    @Override
    public void addDataModelListener(IDataModelListener listener) {
        // Each model gets the same listener, so one listener hears events from all the models.
        dataModels.forEach(model -> model.addDataModelListener(listener));
    }

    @Override
    public void removeDataModelListener(IDataModelListener listener) {
        dataModels.forEach(model -> model.removeDataModelListener(listener));
    }

    @Override
    public void addDataModelCommitRollbackListener(IDataModelCommitRollbackListener listener) {
        dataModels.forEach(model -> model.addDataModelRollbackCommitListener(listener));
    }

    @Override
    public void setSelection(Point[] selection) {
        this.selection = selection;
    }

    @Override
    public Point[] getSelection() {
        return selection;
    }

    @Override
    public void setLockedRowIndex(int rowIndex) {
        this.lockedRowIndex = rowIndex;
    }

    @Override
    public int getLockedRowIndex() {
        return lockedRowIndex;
    }

    @Override
    public boolean isEmpty() {
        return dataModels.isEmpty();
    }

    @Override
    public void storeWidths(Grid grid) {
        // A disposed grid's columns can't be read, so nothing is stored and the flag keeps its
        // value.
        if (grid.isDisposed()) {
            return;
        }
        // Pairs columns by position up to the shorter count: a grid of 5 columns with 3 viewer
        // columns stores widths for indexes 0 to 2 only.
        for (int i = 0; i < grid.getColumnCount() && i < columns.size(); i++) {
            columns.get(i).setWidth(grid.getColumn(i).getWidth());
        }
        widthsStored = true;
    }

    @Override
    public boolean restoreWidths(Grid grid) {
        // Returns false when no widths have been stored, so the caller keeps the grid's own
        // widths.
        if (!widthsStored) {
            return false;
        }
        // Grid columns beyond the stored list keep their current width.
        for (int i = 0; i < grid.getColumnCount() && i < columns.size(); i++) {
            grid.getColumn(i).setWidth(columns.get(i).getWidth());
        }
        // True means a store has happened, even if the loop ran zero times.
        return true;
    }

    @Override
    public void setEditingSupportFactory(IViewerEditingSupportFactory editingSupportFactory) {
        this.editingSupportFactory = editingSupportFactory;
    }

    @Override
    public IViewerEditingSupportFactory getEditingSupportFactory() {
        return editingSupportFactory;
    }
}

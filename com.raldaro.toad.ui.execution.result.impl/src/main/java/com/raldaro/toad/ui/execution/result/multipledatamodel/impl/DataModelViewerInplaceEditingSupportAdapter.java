/*
 * Forwards the viewer's editing calls for one column to an in-place editing support. Each row
 * element is a list of cells, and the adapter passes the support the cell at its column index. The
 * support supplies one cell editor that serves every row.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;

/**
 * Adapts an IInplaceEditingSupport that works on single IDataModelCell values to the viewer, whose
 * row elements are lists of cells, picking the cell at columnIndex.
 */
class DataModelViewerInplaceEditingSupportAdapter extends EditingSupport {
    private final IInplaceEditingSupport inplaceEditingSupport;
    private final int columnIndex;

    DataModelViewerInplaceEditingSupportAdapter(DataModelViewer viewer, IInplaceEditingSupport inplaceEditingSupport, int columnIndex) {
        super(viewer);
        this.inplaceEditingSupport = inplaceEditingSupport;
        this.columnIndex = columnIndex;
    }

    private IDataModelCell getCell(Object element) {
        // The element must be a List holding at least columnIndex + 1 entries; a shorter row
        // throws IndexOutOfBoundsException, and an entry that is not a cell fails the cast.
        @SuppressWarnings("unchecked") final Object item = ((List<Object>) element).get(columnIndex);
        return (IDataModelCell) item;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        // The element is ignored: every row of this column gets the same editor.
        return inplaceEditingSupport.getCellEditor();
    }

    @Override
    protected boolean canEdit(Object element) {
        return inplaceEditingSupport.canEdit(getCell(element));
    }

    @Override
    protected Object getValue(Object element) {
        return inplaceEditingSupport.getValue(getCell(element));
    }

    @Override
    protected void setValue(Object element, Object value) {
        // The edited value goes to the cell picked out of the row, not to the row list itself.
        inplaceEditingSupport.setValue(getCell(element), value);
    }
}

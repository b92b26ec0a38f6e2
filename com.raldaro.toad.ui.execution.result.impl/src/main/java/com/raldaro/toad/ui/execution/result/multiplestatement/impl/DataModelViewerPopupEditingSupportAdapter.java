/*
 * Adapts a popup editing delegate that works on single data model cells to a viewer whose row
 * elements are lists of cells, picking this column's cell from each row list by a fixed index.
 * Before editing starts and when editing is saved, a visitor checks whether the editor is a
 * foreign key editor. If it is not, the base single-cell behaviour runs. If it is, initialization
 * hands the editor the value of every cell in the row, and saving writes each cell value the
 * editor returns back through the delegate.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.ForeignKeyPopupEditor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.IForeignKeyPopupVisitor;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;
import com.raldaro.toad.ui.popupeditors.api.PopupEditingSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;

public class DataModelViewerPopupEditingSupportAdapter extends PopupEditingSupport {
    /**
     * Delegate that receives every cell-level call; this class only turns row elements into cells
     * before calling it.
     */
    private final IPopupEditingSupport popupEditingSupport;
    /**
     * Position of this column's cell inside each row list; it must be below the list size, or get
     * throws IndexOutOfBoundsException.
     */
    private final int columnIndex;

    public DataModelViewerPopupEditingSupportAdapter(IPopupSupportViewer viewer, IPopupEditingSupport popupEditingSupport, int columnIndex) {
        super(viewer);
        this.popupEditingSupport = popupEditingSupport;
        this.columnIndex = columnIndex;
    }

    /**
     * The same delegate editor is returned whatever the element is.
     */
    protected IPopupEditor getCellEditor(Object element) {
        return popupEditingSupport.getCellEditor();
    }

    @Override
    public boolean canEdit(Object element) {
        // The row element must be a List whose entry at columnIndex is an IDataModelCell; anything
        // else fails here with a ClassCastException.
        @SuppressWarnings("unchecked") final Object item = ((List<Object>) element).get(columnIndex);
        return popupEditingSupport.canEdit((IDataModelCell) item);
    }

    public IExtendedEditor getExtendedEditor(Object element) {
        @SuppressWarnings("unchecked") final Object item = ((List<Object>) element).get(columnIndex);
        return popupEditingSupport.getExtendedEditor((IDataModelCell) item);
    }

    protected Object getStringValue(Object element) {
        @SuppressWarnings("unchecked") final Object item = ((List<Object>) element).get(columnIndex);
        return popupEditingSupport.getStringValue((IDataModelCell) item);
    }

    protected void setValue(Object element, Object value) {
        @SuppressWarnings("unchecked") final Object item = ((List<Object>) element).get(columnIndex);
        popupEditingSupport.setValue((IDataModelCell) item, value);
    }

    @Override
    protected void saveCellEditorValue(IPopupEditor cellEditor, ViewerCell cell) {
        // The visitor's editor stays null unless accept dispatches to the foreign key overload, so
        // null means an ordinary editor.
        final FKVisitor visitor = new FKVisitor();
        cellEditor.accept(visitor);
        if (visitor.editor == null) {
            super.saveCellEditorValue(cellEditor, cell);
        } else {
            // A foreign key editor may return values for several cells of the row, and each one is
            // written separately through the delegate.
            for (Map.Entry<IDataModelCell, Object> valueEntry : visitor.editor.getValues().entrySet()) {
                popupEditingSupport.setValue(valueEntry.getKey(), valueEntry.getValue());
            }
        }
    }

    @Override
    protected void initializeCellEditorValue(IPopupEditor cellEditor, ViewerCell cell) {
        final FKVisitor visitor = new FKVisitor();
        cellEditor.accept(visitor);
        if (visitor.editor == null) {
            super.initializeCellEditorValue(cellEditor, cell);
        } else {
            initializeFKValues(visitor.editor, cell.getViewerRow());
        }
    }

    private void initializeFKValues(ForeignKeyPopupEditor editor, ViewerRow viewerRow) {
        Map<IDataModelCell, Object> initValues = new HashMap<>();
        // For column i, the cell's element is the whole row list and index i picks that column's
        // model cell, so a three-column row fills the map with cells 0, 1 and 2.
        for (int i = 0; i < viewerRow.getColumnCount(); i++) {
            final ViewerCell cell = viewerRow.getCell(i);
            @SuppressWarnings("unchecked") IDataModelCell modelCell = ((List<IDataModelCell>) cell.getElement()).get(i);
            // Raw values from getValue are used here, not display strings; a cell that appears
            // twice keeps only its last value.
            initValues.put(modelCell, popupEditingSupport.getValue(modelCell));
        }

        editor.setValues(initValues);
    }

    /**
     * Double dispatch through accept selects the ForeignKeyPopupEditor overload for foreign key
     * editors and the general overload for all others.
     */
    private class FKVisitor implements IForeignKeyPopupVisitor {

        private ForeignKeyPopupEditor editor;

        @Override
        public void visit(ForeignKeyPopupEditor editor) {
            this.editor = editor;
        }

        @Override
        public void visit(IPopupEditor editor) {
            // do nothing
        }
    }

}

/*
 * Decides whether a grid cell can be edited inside a cell editor, and moves values between the
 * cell, the editor and the modifier controller. Values go to the editor as text from the data type
 * convertor, with a staged change taking priority over the cell's original value. An edited value
 * is staged only when the convertor says it differs from that current value. A cell is editable
 * only in a row the controller reports as modified, and only when its data type is known and not
 * binary; for text or JSON types its text must also be short and on one line.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.JSONDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;

import org.eclipse.jface.viewers.CellEditor;

class InplaceEditingSupport implements IInplaceEditingSupport {
    private final IDataTypeConvertor convertor;
    private final CellEditor editor;
    private final IModifierController modifierController;

    InplaceEditingSupport(IDataTypeConvertor convertor, CellEditor editor, IModifierController modifierController) {
        this.convertor = convertor;
        this.editor = editor;
        this.modifierController = modifierController;
    }

    @Override
    public CellEditor getCellEditor() {
        return editor;
    }

    @Override
    public boolean canEdit(IDataModelCell element) {
        // The row check comes first; the value check runs only for a modifiable row.
        if (isRowModifiable(element.getRowIndex())) {
            return isInplaceEditable(element.getValue());
        } else {
            return false;
        }
    }

    /**
     * True when the controller reports this row as modified, or reports as modified the row index
     * of IDataModelRow.EMPTY_IMPLEMENTATION; otherwise false.
     */
    private boolean isRowModifiable(int rowIndex) {
        if (!modifierController.isModifiedRow(rowIndex)
                && !modifierController.isModifiedRow(IDataModelRow.EMPTY_IMPLEMENTATION.getRowIndex()))
            return false;
        else
            return true;
    }

    @Override
    public Object getValue(IDataModelCell element) {
        // The staged value wins, so the editor shows the latest pending edit rather than the value
        // loaded with the result.
        if (modifierController.isCellModified(element)) {
            return convertor.getEditableText(modifierController.getModifiedValue(element));
        } else {
            return convertor.getEditableText(element.getValue());
        }
    }

    @Override
    public void setValue(IDataModelCell element, Object newValue) {
        // Example: the original is "a" and "b" is staged. Entering "b" compares equal to "b", so
        // nothing is staged; entering "c" stages "c".
        Object previousValue = getPreviousValueOfCell(element);

        if (!convertor.compareValues(newValue, previousValue)) {
            modifierController.stageCellModification(element, newValue);
        }
    }

    private Object getPreviousValueOfCell(IDataModelCell cell) {
        if (modifierController.isCellModified(cell))
            return modifierController.getModifiedValue(cell);
        else
            return cell.getValue();
    }

    /**
     * A null data type and binary types are refused. Text and JSON types are judged by their text,
     * and every other type is editable whatever its value.
     */
    private boolean isInplaceEditable(Object value) {
        DbDataType dataType = convertor.getDataType();

        if (dataType == null) {
            return false;
        }

        if (dataType.containsExtension(BinaryDataType.class)) {
            return false;
        }

        if (dataType.containsExtension(TextDataType.class) || dataType.containsExtension(JSONDataType.class)) {
            return isTextSuitableForInPlaceEditor(convertor.getEditableText(value));
        }

        return true;
    }

    /**
     * Example: 384 characters on one line gives true, 385 gives false, and "a\nb" gives false.
     */
    private boolean isTextSuitableForInPlaceEditor(String text) {
        // Long or multi-line text is not edited in place.
        if (text.length() > 384 || text.contains("\n") || text.contains("\r")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void openProposals() {
        // Proposals open only when the editor is a DataModelCellEditor; for any other editor the
        // call does nothing.
        if (editor instanceof DataModelCellEditor) {
            DataModelCellEditor deditor = (DataModelCellEditor) editor;
            deditor.openProposals();
        }
    }
}

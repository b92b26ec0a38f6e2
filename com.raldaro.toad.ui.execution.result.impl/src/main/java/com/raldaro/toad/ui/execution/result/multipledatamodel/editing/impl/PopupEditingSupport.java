/*
 * Decides whether a cell may be changed through a popup editor, and moves values between the cell,
 * the popup and the modifier controller. A cell is editable only in a row the controller reports
 * as modified, and only when the convertor's data type is known and not binary; unlike in-place
 * editing, there is no text length check. Reads prefer a staged value over the cell's original,
 * either as a raw object through getValue or as text through getStringValue. setValue stages a
 * value only when it differs by equals from that current value. getExtendedEditor returns the
 * first registered extended editor that accepts the data type.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;

import java.util.Set;

class PopupEditingSupport implements IPopupEditingSupport {
    private final IPopupEditor editor;
    private final IDataTypeConvertor convertor;
    private final IModifierController modifierController;
    private final Set<IExtendedEditor> extendedEditors;

    PopupEditingSupport(IDataTypeConvertor convertor, IPopupEditor editor, IModifierController modifierController, Set<IExtendedEditor> extendedEditors) {
        this.editor = editor;
        this.convertor = convertor;
        this.modifierController = modifierController;
        this.extendedEditors = extendedEditors;
    }

    @Override
    public IPopupEditor getCellEditor() {
        return editor;
    }

    @Override
    public boolean canEdit(IDataModelCell element) {
        // The row check comes first; the data type is examined only for a modifiable row.
        if (isRowModifiable(element.getRowIndex())) {

            DbDataType dataType = convertor.getDataType();

            if (dataType == null) {
                return false;
            }

            return !dataType.containsExtension(BinaryDataType.class);
        } else {
            return false;
        }
    }

    /**
     * This uses the same rule as the in-place support: true when the controller reports either
     * this row or the row index of IDataModelRow.EMPTY_IMPLEMENTATION as modified.
     */
    private boolean isRowModifiable(int rowIndex) {
        if (!modifierController.isModifiedRow(rowIndex)
                && !modifierController.isModifiedRow(IDataModelRow.EMPTY_IMPLEMENTATION.getRowIndex()))
            return false;
        else
            return true;
    }

    @Override
    public IExtendedEditor getExtendedEditor(IDataModelCell modelCell) {
        // The data type may be null here; it is passed to each canOpen unchanged.
        DbDataType dataType = convertor.getDataType();

        // Iteration follows the Set's order, so when several editors accept the type, the set
        // implementation decides which one is returned.
        for (IExtendedEditor extendedEditor : extendedEditors) {
            if (extendedEditor.canOpen(dataType)) {
                // The chosen editor receives this support's convertor before it is returned, and
                // keeps it afterwards.
                extendedEditor.setConvertor(convertor);
                return extendedEditor;
            }
        }
        // Returns null when no editor accepts the type, so callers must handle that case.
        return null;
    }

    @Override
    public String getStringValue(IDataModelCell element) {

        // The text form, produced through the convertor, feeds the popup display.
        if (modifierController.isCellModified(element)) {
            return convertor.getEditableText(modifierController.getModifiedValue(element));
        }
        else {
            return convertor.getEditableText(element.getValue());
        }
    }

    @Override
    public Object getValue(IDataModelCell element) {

        // The raw object is returned without the convertor; setValue compares against this value.
        if (modifierController.isCellModified(element)) {
            return modifierController.getModifiedValue(element);
        } else {
            return element.getValue();
        }
    }

    @Override
    public void setValue(IDataModelCell element, Object newValue) {
        // This compares against the current value, staged or original. Setting the current
        // value again therefore stages nothing, and any differing value is staged.
        Object oldValue = getValue(element);

        if ((oldValue != null && !oldValue.equals(newValue)) || (oldValue == null && newValue != null)) {
            modifierController.stageCellModification(element, newValue);
        }
    }
}

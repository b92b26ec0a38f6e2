package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;

/**
 * Editing a cell in a popup, with a string form of the value as the editor's initial content.
 */
public interface IPopupEditingSupport {

    /**
     * Returns instance of {@link IPopupEditor} that can be used for cell editing.
     */
    IPopupEditor    getCellEditor();

    /**
     * Returns true if given cell can be edited via cell editor.
     */
    boolean         canEdit(IDataModelCell cell);

    /**
     * Returns initial value that popup editor should have.
     */
    String          getStringValue(IDataModelCell cell);

    /**
     * Writes the edited value back into the cell.
     */
    void            setValue(IDataModelCell cell, Object value);

    /**
     * Returns value contained in the cell.
     */
    Object          getValue(IDataModelCell cell);

    /**
     *  Returns extended editor that can be used with given cell.
     */
    IExtendedEditor getExtendedEditor(IDataModelCell cell);
}

package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;

import org.eclipse.jface.viewers.CellEditor;

/**
 * Provide {@link CellEditor} and all methods needed for correct setup of cell editor for given {@link Viewer}. 
 */
public interface IInplaceEditingSupport {

    /**
     * Returns instance of {@link CellEditor} that can be used for cell editing.
     */
    CellEditor      getCellEditor();

    /**
     * Returns true if given cell can be edited via cell editor.
     * @param e
     * @return
     */
    boolean         canEdit(IDataModelCell e);

    /**
     * Returns value that should be used as initial content of used cell editor.
     * @param e
     * @return
     */
    Object          getValue(IDataModelCell e);

    /**
     * Set new value to the data model cell.
     * @param e
     * @param value
     */
    void            setValue(IDataModelCell e, Object value);

    /**
     * Open auto-completion dialog if supported.
     */
    void            openProposals();
}

/*
 * Makes the Save Editor column editable. One shared CheckboxCellEditor serves every row; the
 * viewer reads the saveEditor flag, and a toggle writes back a new SaveableUserResponse that keeps
 * the row's saveResult flag. The support also listens to its own editor, so each applied value
 * redraws the table.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.util.SaveableUserResponse;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

class EditorSaveDataEditingSupport extends EditingSupport implements ICellEditorListener {
    private final CheckboxCellEditor editor = new CheckboxCellEditor(null, SWT.CHECK);

    EditorSaveDataEditingSupport(TableViewer tableViewer) {
        super((tableViewer));
        editor.addListener(this);
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return editor;
    }

    @Override
    protected boolean canEdit(Object element) {
        MPart mPart = (MPart) element;
        IEclipseContext partContext = mPart.getContext();
        MPart worksheetPart = (MPart) partContext.get("worksheetPart");
        // Uses the same dirty rule as the check box label provider, so only rows that show a box
        // can be toggled.
        return Optional.ofNullable(worksheetPart).orElse(mPart).isDirty();
    }

    @Override
    protected Object getValue(Object element) {
        MPart mPart = (MPart) element;
        IEclipseContext partContext = mPart.getContext();
        // Assumes the part context already holds a SaveableUserResponse.
        SaveableUserResponse userResponse = partContext.get(SaveableUserResponse.class);
        return userResponse.isSaveEditor();

    }

    @Override
    protected void setValue(Object element, Object value) {
        MPart mPart = (MPart) element;
        IEclipseContext partContext = mPart.getContext();
        SaveableUserResponse userResponse = partContext.get(SaveableUserResponse.class);
        // Boolean.valueOf on the string turns "true" into true and any other text into false; the
        // response is replaced rather than changed in place, so the context sees a new value.
        partContext.set(SaveableUserResponse.class, new SaveableUserResponse(Boolean.valueOf(value.toString()), userResponse.isSaveResult()));
    }

    @Override
    public void cancelEditor() {
        // DO NOTHING
    }

    @Override
    public void applyEditorValue() {
        getViewer().getControl().redraw();
    }

    @Override
    public void editorValueChanged(boolean oldValidState, boolean newValidState) {
        // DO NOTHING
    }

}

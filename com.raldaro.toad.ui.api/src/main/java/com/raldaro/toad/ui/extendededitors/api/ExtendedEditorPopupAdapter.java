/*
 * Adapts an IExtendedEditor so ColumnViewerPopupEditor can drive it as an IPopupEditor. Value,
 * validity and listener calls pass straight through to the wrapped editor, while both close and
 * deactivate close it.
 */
package com.raldaro.toad.ui.extendededitors.api;

import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupVisitor;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.events.TraverseListener;

/*
 * This wrapper is for case of using extended editor as a popup editor.
 */
public class ExtendedEditorPopupAdapter implements IPopupEditor {

    private final IExtendedEditor editor;

    public ExtendedEditorPopupAdapter(IExtendedEditor editor) {
        this.editor = editor;
    }

    @Override
    public void accept(IPopupVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Opens the wrapped editor and always reports 0, since the extended editor's open returns
     * nothing.
     */
    @Override
    public int open() {
        editor.open();
        return 0;
    }

    /**
     * Layout, activation, validity-setting and traverse-listener calls have no IExtendedEditor
     * counterpart and are ignored, so Tab handling from ColumnViewerPopupEditor never fires for
     * these editors.
     */
    @Override
    public void pack(int x, int y) {
    }

    @Override
    public void setValue(String stringValue) {
        editor.setValue(stringValue);
    }

    @Override
    public void removeListener(ICellEditorListener cellEditorListener) {
        editor.removeListener(cellEditorListener);
    }

    @Override
    public void addListener(ICellEditorListener cellEditorListener) {
        editor.addListener(cellEditorListener);
    }

    @Override
    public void activate(ColumnViewerEditorActivationEvent activationEvent) {
    }

    @Override
    public boolean isValueValid() {
        return editor.isValueValid();
    }

    @Override
    public void setValueValid(boolean valueValid) {
    }

    @Override
    public Object getValue() {
        return editor.getValue();
    }

    /**
     * Deactivation closes rather than saves; ColumnViewerPopupEditor saves through the column's
     * editing support before it calls this.
     */
    @Override
    public void deactivate(ColumnViewerEditorDeactivationEvent event) {
        editor.close();
    }

    @Override
    public void create() {
        // nothing to do
    }

    /**
     * Always reports success, whatever the wrapped close does.
     */
    @Override
    public boolean close() {
        this.editor.close();
        return true;
    }

    @Override
    public void addTraverseListener(TraverseListener traverseListener) {
    }

    @Override
    public void removeTraverseListener(TraverseListener traverseListener) {
    }
}

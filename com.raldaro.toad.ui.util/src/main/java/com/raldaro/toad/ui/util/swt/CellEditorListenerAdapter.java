/*
 * An ICellEditorListener whose three callbacks do nothing, so subclasses override only the events
 * they care about.
 */
package com.raldaro.toad.ui.util.swt;

import org.eclipse.jface.viewers.ICellEditorListener;

public class CellEditorListenerAdapter implements ICellEditorListener {

    @Override
    public void applyEditorValue() {
        // noop
    }

    @Override
    public void cancelEditor() {
        // noop
    }

    @Override
    public void editorValueChanged(final boolean oldValidState, final boolean newValidState) {
        // noop
    }
}

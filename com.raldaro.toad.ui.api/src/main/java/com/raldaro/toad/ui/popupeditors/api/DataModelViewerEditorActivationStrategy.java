/*
 * Decides which column viewer events open a cell editor. A supervisor can veto every activation;
 * otherwise the event type and its source key or mouse event decide.
 */
package com.raldaro.toad.ui.popupeditors.api;

import com.raldaro.toad.ui.IEditorActivationSupervisor;

import java.util.EventObject;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public class DataModelViewerEditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

    /**
     * Starts as the interface's EMPTY_IMPLEMENTATION rather than null, so isEditorActivationEvent
     * can call it before a supervisor is set.
     */
    private IEditorActivationSupervisor editorActivationSupervisor = IEditorActivationSupervisor.EMPTY_IMPLEMENTATION;

    public DataModelViewerEditorActivationStrategy(final ColumnViewer viewer) {
        super(viewer);
    }

    /**
     * Opens only for a typed character at or above space, with no modifier or with MOD2 alone. For
     * example, 'a' with Shift opens, 'a' with Ctrl does not, and Enter, Delete and '+' never do.
     */
    protected boolean shouldOpenEditorByKey(final KeyEvent keyEvent) {

        // Delete and '+' don't activate the cell editor
        if (keyEvent.character == SWT.DEL || keyEvent.character == '+') {
            return false;
        }

        if (keyEvent.character >= ' ') {
            if (keyEvent.stateMask == 0 || keyEvent.stateMask == SWT.MOD2) {
                return true;
            }
        }
        return false;
    }

    public void setEditorActivationSupervisor(final IEditorActivationSupervisor editorActivationSupervisor) {
        this.editorActivationSupervisor = editorActivationSupervisor;
    }

    @Override
    public boolean isEditorActivationEvent(final ColumnViewerEditorActivationEvent event) {
        if (!editorActivationSupervisor.canOpenEditor()) {
            return false;
        }

        final EventObject source = event.sourceEvent;
        // Type 1 opens only for a key event that passes shouldOpenEditorByKey. Type 3 opens for
        // anything except a mouse event from button 3. Types 4 and 5 always open, and every other
        // type does not.
        switch (event.eventType) {
            case 1:
                if (source instanceof KeyEvent) {
                    final KeyEvent keyEvent = (KeyEvent) source;
                    return shouldOpenEditorByKey(keyEvent);
                }
                return false;

            case 3:
                if (source instanceof MouseEvent) {
                    final MouseEvent mouseEvent = (MouseEvent) source;
                    if (mouseEvent.button == 3) {
                        return false;
                    }
                }
                return true;

            case 4:
            case 5:
                return true;

            default:
                return false;
        }
    }
}

/*
 * Collapses the tree of the active part when that part is the connection view, and otherwise keeps
 * the command disabled.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.handlers.e4.AbstractCollapseAllHandler;
import com.raldaro.toad.ui.view.connection.ConnectionsView;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

/**
 * Collapses the connection view.
 */
public class CollapseConnectionViewHandler extends AbstractCollapseAllHandler {
    @Execute
    public void execute(@Active MPart part) {
        collapse(getViewer(part));
    }

    @CanExecute
    public boolean canExecute(@Active MPart part) {
        GridTreeViewer viewer = getViewer(part);
        // Enabled only when the active part is the connection view and its grid widget has not
        // been disposed.
        if (viewer != null && !viewer.getGrid().isDisposed()) {
            return true;
        }
        return false;
    }

    private GridTreeViewer getViewer(MPart part) {
        // Returns null for any other active part, which canExecute turns into a disabled command.
        if (part.getObject() instanceof ConnectionsView) {
            ConnectionsView view = (ConnectionsView) part.getObject();
            return view.getGridTreeViewer();
        }
        return null;
    }
}

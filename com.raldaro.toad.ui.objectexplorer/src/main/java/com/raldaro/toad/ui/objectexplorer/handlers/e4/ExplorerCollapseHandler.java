/*
 * Collapses the tree viewer of the active part, but only when that part's object is an
 * ExplorerPart. canExecute enables the command only when such a viewer exists and its grid widget
 * is not disposed.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.ui.handlers.e4.AbstractCollapseAllHandler;
import com.raldaro.toad.ui.objectexplorer.ExplorerPart;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

public class ExplorerCollapseHandler extends AbstractCollapseAllHandler {
	@Execute
	public void execute(@Active MPart part) {
        collapse(getViewer(part));
	}
	
	@CanExecute
	public boolean canExecute(@Active MPart part) {
        GridTreeViewer viewer = getViewer(part);
        if(viewer != null && !viewer.getGrid().isDisposed()) {
	        return true;
        }
		return false;
	}
	
	/**
	 * Returns null for any part whose object is not an ExplorerPart, and canExecute turns that
	 * null into false.
	 */
	private GridTreeViewer getViewer(final MPart part) {
		if(part.getObject() instanceof ExplorerPart) {
			ExplorerPart view = (ExplorerPart) part.getObject();
			return view.getTreeViewer();
		}
		
		return null;
	}
}

/*
 * Wires the collapse-all command to the snapshots view. Both the enablement check and the action
 * resolve the active part's grid viewer, and when the command is enabled the action passes that
 * viewer to the inherited collapse.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.view.SnapshotsGridViewer;
import com.raldaro.toad.compare.ui.view.SnapshotsPart;
import com.raldaro.toad.ui.handlers.e4.AbstractCollapseAllHandler;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

/**
 * Collapse all objects tree button handler
 *
 */
public class CollapseAllSnapshotsHandler extends AbstractCollapseAllHandler {

	@Execute
	private void execute(@Active final MPart part) {
        SnapshotsGridViewer viewer = getViewer(part);
        collapse(viewer);
	}
	
	/**
	 * When tree viewer exists and its grid is not disposed
	 */
	@CanExecute
	private boolean canExecute(@Active final MPart part){
	    // Enabled only when the active part holds a SnapshotsPart with a non-null viewer whose
	    // grid is not yet disposed; any other part disables the command.
	    SnapshotsGridViewer viewer = getViewer(part);
	    if(viewer!=null){
	        if(!viewer.getGrid().isDisposed()){
	           return true;
	        }
	    };
	    return false;
	}
	
	private SnapshotsGridViewer getViewer( MPart mPart){
	    SnapshotsGridViewer viewer = null;
        // A part whose object is not a SnapshotsPart, including a null object, leaves the viewer
        // null.
        if(mPart.getObject() instanceof SnapshotsPart){
           SnapshotsPart view = (SnapshotsPart)mPart.getObject();
           viewer = view.getTreeViewer();
        } 
        return viewer;
	}
}

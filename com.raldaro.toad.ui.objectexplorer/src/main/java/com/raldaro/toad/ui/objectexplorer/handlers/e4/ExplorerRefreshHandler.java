/*
 * Refreshes the items selected in the object explorer. It passes the raw selection list and the
 * active connection, injected under "edge.ActiveConnection", to a new RefreshRunnable.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.objectexplorer.jobs.RefreshRunnable;
import com.raldaro.toad.ui.views.PartConstant;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ExplorerRefreshHandler {
	@Execute
	protected void execute(
	    ESelectionService selectionService,
	    @Named("edge.ActiveConnection") IConnector c) {
		IStructuredSelection selection =
		    (IStructuredSelection) selectionService.getSelection(PartConstant.OBJECT_EXPLORER.getId());
		// Selected elements are passed as they are, without being mapped to model objects first.
		new RefreshRunnable().refresh(c, selection.toList());
	}
}

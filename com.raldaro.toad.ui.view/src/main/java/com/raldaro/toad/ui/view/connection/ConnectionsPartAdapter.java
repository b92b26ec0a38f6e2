/*
 * Keeps the connections tree in step with part activation. Activating any part refreshes the
 * viewer, and when link-with-editor is on and the part is an editor, that part becomes the tree
 * selection.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.PartAdapterE4;

import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

class ConnectionsPartAdapter extends PartAdapterE4 {
	private final ConnectionsView connectionsView;

	/**
	 * This is set by injection, not by the constructor.
	 */
	@Inject
	private EditorsService editorsService;

	public ConnectionsPartAdapter(ConnectionsView connectionsView) {
		this.connectionsView = connectionsView;
	}

	@Override
	public void partActivated(MPart part) {
		GridTreeViewer viewer = connectionsView.getGridTreeViewer();
		viewer.refresh();

		if (connectionsView.isLinkWithEditor() && editorsService.isEditor(part)) {
			viewer.setSelection(new StructuredSelection(part));
		}
	}
}

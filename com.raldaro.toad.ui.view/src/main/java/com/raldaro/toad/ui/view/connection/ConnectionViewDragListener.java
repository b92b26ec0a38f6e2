/*
 * Lets connector rows of a Grid be dragged as text. A drag starts only when every selected row
 * holds an IConnector, and the transferred text is one connector's name. When the drag ends, the
 * UUID of the connector attached to the drag source control is stored in a system property.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.core.IConnector;

import java.util.HashSet;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;

public class ConnectionViewDragListener implements DragSourceListener {

	private final Grid grid;

	public ConnectionViewDragListener(Grid grid) {
		this.grid = grid;
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		Object eventSource = event.getSource();
		if (eventSource instanceof DragSource) {
			Object data = ((DragSource) event.getSource()).getControl().getData();
			if (data instanceof IConnector) {
				IConnector cn = (IConnector) data;
				// save dnd selection as default dbo
				System.setProperty("com.raldaro.toad.dboDefaultCn", cn.getUUID().toString());
			}
		}
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
			// The loop returns after the first connector. Because the set is a HashSet, which
			// connector is used when several are selected is not fixed.
			for (IConnector cn : getSelectedConnectors()) {
				event.data = cn.getName();
				return;
			}
		}
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		// An empty selection also lets the drag start, since isDnDAllowed then returns true.
		event.doit = isDnDAllowed();
	}

	private boolean isDnDAllowed() {
		for (GridItem item : grid.getSelection()) {
			Object data = item.getData();
			if (!(data instanceof IConnector)) {
				return false;
			}
		}
		return true;
	}

	private HashSet<IConnector> getSelectedConnectors() {
		HashSet<IConnector> dbos = new HashSet<IConnector>();
		for (GridItem item : grid.getSelection()) {
			Object data = item.getData();
			if (data instanceof IConnector) {
				dbos.add((IConnector) data);
			}
		}
		return dbos;
	}
}

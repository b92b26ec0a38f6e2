/*
 * Flips the isSelected flag of the first selected row of a table viewer when space is pressed,
 * then redraws the table so rows repaint from the new flag.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

public class SpaceSelectionKeyAdapter extends KeyAdapter {

	TableViewer viewer;

	public SpaceSelectionKeyAdapter(TableViewer viewer) {
		super();
		this.viewer = viewer;
	}

	private void inverseSelectedRowCheck(TableViewer viewer) {
		// Assumes a StructuredSelection whose rows implement ISelectionSupport; with nothing
		// selected the first element is null and nothing changes.
		StructuredSelection selection = (StructuredSelection) viewer.getSelection();
		ISelectionSupport item = ((ISelectionSupport) selection.getFirstElement());
		if (item != null) {
			item.setIsSelected(!item.getIsSelected());
			viewer.getTable().redraw();
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		switch (e.keyCode) {
		case 32:
			// space key
			inverseSelectedRowCheck(viewer);
			break;
		default:
			// Every other key goes to KeyAdapter's handler, which does nothing.
			super.keyPressed(e);
		}
	}

}
